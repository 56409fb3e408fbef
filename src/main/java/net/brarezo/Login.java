package net.brarezo;

import net.controller.LoginController;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modal dialog that asks for a login and a password before the main window opens. A good pair
 * sets the active user and closes the dialog; closing it otherwise leaves no active user.
 */
public class Login {

	protected Shell shlConnexion;
	private Text textLogin;
	private Text textPassword;

	/**
	 * Open the window
	 */
	public void open() {
		Realm.runWithDefault(SWTObservables.getRealm(Display.getDefault()), new Runnable(){
			@Override
			public void run() {
				final Display display = Display.getDefault();
				createContents();
				shlConnexion.open();
				shlConnexion.layout();
				while (!shlConnexion.isDisposed()) {
					if (!display.readAndDispatch()) {
						display.sleep();
					}
				}
			}
		});
	}

	/**
	 * Create contents of the window
	 */
	protected void createContents() {
		shlConnexion = new Shell(Display.getDefault(), SWT.CLOSE | SWT.APPLICATION_MODAL);
		shlConnexion.setSize(276, 215);
		shlConnexion.setText("Connexion");
		
		Group group = new Group(shlConnexion, SWT.NONE);
		group.setText("Connexion");
		group.setBounds(10, 10, 244, 110);
		
		Label label = new Label(group, SWT.NONE);
		label.setText("Login :");
		label.setBounds(10, 14, 100, 20);
		
		Label label_1 = new Label(group, SWT.NONE);
		label_1.setText("Mot de passe :");
		label_1.setBounds(10, 50, 100, 20);
		
		textLogin = new Text(group, SWT.BORDER);
		textLogin.setBounds(118, 8, 116, 30);
		
		textPassword = new Text(group, SWT.BORDER | SWT.PASSWORD);
		textPassword.setBounds(118, 44, 116, 30);
		
		Group group_1 = new Group(shlConnexion, SWT.NONE);
		group_1.setBounds(10, 126, 244, 50);
		
		Button button = new Button(group_1, SWT.NONE);
		button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (LoginController.login(textLogin.getText(), textPassword.getText())) {
					shlConnexion.close();
				}
				else {
					// The dialog stays open for another try.
					MessageBox mb = new MessageBox(shlConnexion);
					mb.setMessage("Login ou mot de passe incorrect");
					mb.open();
				}
			}
		});
		button.setText("Valider");
		button.setBounds(10, 10, 75, 25);
		
		Button button_1 = new Button(group_1, SWT.NONE);
		button_1.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// Closes without a user, so main() ends the program.
				shlConnexion.close();
			}
		});
		button_1.setText("Annuler");
		button_1.setBounds(155, 10, 75, 25);
	}
}
