package guistreamutil;

import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Base of the client's dialogs: holds a modal Dialog and shows it, blocking until it is closed. */
public class JEditorDialog {
	private Dialog dialog;

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/** Closing the window disposes the dialog. */
	public void addExitListener() {
		dialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	/** Sizes the dialog to its contents and puts it in the middle of the screen. */
	public void center() {
		dialog.pack();
		dialog.setLocationRelativeTo(null);
	}

	/** Shows the dialog, sized to its texts as they are now; returns once it is closed. */
	public void showDialog() {
		center();
		dialog.setVisible(true);
	}

	public void dispose() {
		dialog.dispose();
	}
}
