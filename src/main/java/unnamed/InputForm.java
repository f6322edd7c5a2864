/*
 * Modal text entry: awaitInput shows the form and blocks its caller in wait() until commandAction
 * notifies it. OK checks the characters by inputType: 1 allows digits, 2 ASCII letters and digits,
 * and 3 also CJK ideographs U+4E00 to U+9FA5. When fixed length was asked, it also checks for an
 * exact length. A failure shows an Alert and leaves the caller waiting; Back returns an empty
 * string. awaitInput must run on a thread other than the one that delivers commands, or the wait
 * never ends.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public final class InputForm extends Form implements CommandListener {

	public TextField textField;
	public int inputType;
	public int maxLength;
	public Command okCommand = new Command("确定", Command.OK, 0);
	public Command backCommand = new Command("返回", Command.BACK, 0);
	public Display display;
	public String result;

	public InputForm(String title, String hint, String value, int maxLen, int typeArg, MIDlet owner, boolean fixedLength) {
		super(title);
		display = Display.getDisplay(owner);
		inputType = typeArg;
		// -1 turns off the exact-length check.
		maxLength = fixedLength ? maxLen : -1;
		// Type 1 also limits the field to phone-number input; the strings below are MIDP
		// character-subset hints for the initial input mode.
		textField = new TextField(null, value, maxLen, typeArg == 1 ? TextField.PHONENUMBER : TextField.ANY);
		textField.setInitialInputMode(typeArg == 1 ? "IS_FULLWIDTH_DIGITS" :
				(typeArg == 2 ? "IS_LATIN_DIGITS" : "IS_SIMPLIFIED_HANZI"));
		textField.setPreferredSize(120, -1);
		setTicker(new Ticker(hint));
		append(textField);
		addCommand(okCommand);
		addCommand(backCommand);
		setCommandListener(this);
	}

	public final String awaitInput() {
		if (display == null)
			return null;
		Displayable previous = display.getCurrent();
		display.setCurrent(this);
		synchronized (this) {
			try {
				// An interrupt also ends the wait and returns result as it stands, null if no
				// command has set it yet.
				wait();
			} catch (InterruptedException e) {
			}
		}
		display.setCurrent(previous);
		return result;
	}

	public final void commandAction(Command command, Displayable screen) {
		int errorFlag = 0;

		if (command == okCommand) {
			String errMsg = null;
			String input = textField.getString();
			switch (inputType) {
			case 1:
				// Scans from the end and stops at the first bad char; any inputType other than 1
				// to 3 skips the character check.
				for (int i = input.length() - 1; i >= 0; --i) {
					if (input.charAt(i) < '0' || input.charAt(i) > '9') {
						errMsg = "不能输入非数字字符！";
						errorFlag = 1;
						break;
					}
				}
				break;
			case 2:
				for (int i = input.length() - 1; i >= 0; --i) {
					if ((input.charAt(i) < '0' || input.charAt(i) > '9')
							&& (input.charAt(i) < 'a' || input.charAt(i) > 'z')
							&& (input.charAt(i) < 'A' || input.charAt(i) > 'Z')) {
						errMsg = "不能输入数字和英文以外的字符！";
						errorFlag = 1;
						break;
					}
				}
				break;
			case 3:
				for (int i = input.length() - 1; i >= 0; --i) {
					if ((input.charAt(i) < '0' || input.charAt(i) > '9')
							&& (input.charAt(i) < 'a' || input.charAt(i) > 'z')
							&& (input.charAt(i) < 'A' || input.charAt(i) > 'Z')
							&& (input.charAt(i) < 0x4E00 || input.charAt(i) > 0x9FA5)) {
						errMsg = "只能输入数字、英文和中文字符！";
						errorFlag = 1;
						break;
					}
				}
				break;
			}

			// Runs only when every character passed; e.g. maxLength 11 with 3 chars typed asks for
			// 11.
			if (maxLength >= 0 && errorFlag == 0 && maxLength != input.length()) {
				errMsg = "只能输入" + maxLength + "位字符！";
				errorFlag = 1;
			}

			if (errorFlag != 0) {
				// No notify here, so the caller stays blocked and the Alert returns to this form.
				showAlert(errMsg);
				return;
			}
			result = textField.getString();

			synchronized (this) {
				notify();
			}
		} else if (command == backCommand) {
			result = "";
			synchronized (this) {
				notify();
			}
		}
	}

	private void showAlert(String text) {
		display.setCurrent(new Alert("", text, null, AlertType.INFO), this);
	}

}
