/*
 * SWT composite that shows a fixed welcome page: a bold title, a descriptive paragraph and a small
 * group whose background is an image loaded from the classpath. Widgets are placed with absolute
 * bounds. A FormToolkit adapts the composite and its children, and a dispose listener releases the
 * toolkit when the composite goes away.
 */
package net.prirarel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.wb.swt.SWTResourceManager;

public class Accueil_index extends Composite {
	/**
	 * Display.getCurrent() returns null off the UI thread, so this composite must be constructed
	 * on the SWT UI thread.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getCurrent());

	/**
	 * Create the composite.
	 */
	public Accueil_index(Composite parent, int style) {
		super(parent, style);
		// The toolkit is owned by this composite. Disposing it here ties its resources to the
		// composite's lifetime.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();
			}
		});
		toolkit.adapt(this);
		toolkit.paintBordersFor(this);
		// With a null layout nothing positions the children, which is why every widget below gets
		// explicit setBounds.
		setLayout(null);
		
		Label lblLeLaboratoireGalaxy = new Label(this, SWT.NONE);
		lblLeLaboratoireGalaxy.setBounds(10, 10, 380, 25);
		lblLeLaboratoireGalaxy.setFont(SWTResourceManager.getFont("Segoe UI", 14, SWT.BOLD));
		toolkit.adapt(lblLeLaboratoireGalaxy, true, true);
		lblLeLaboratoireGalaxy.setText("Le Laboratoire Galaxy Swiss Bourdin (GSB)");
		
		Label lblLeLaboratoireGalaxy_1 = new Label(this, SWT.NONE);
		lblLeLaboratoireGalaxy_1.setBounds(160, 70, 512, 92);
		toolkit.adapt(lblLeLaboratoireGalaxy_1, true, true);
		lblLeLaboratoireGalaxy_1.setText("Le laboratoire Galaxy Swiss Bourdin (GSB) est issu de la fusion entre le géant américain \r\nGalaxy (spécialisé dans le secteur des maladies virales dont le SIDA et les hépatites) \r\net le conglomérat européen Swiss Bourdin (travaillant sur des médicaments plus conventionnels),\r\nlui même déjà union de trois petits laboratoires .");
		
		// The group has no text or children; it only frames the background image loaded from
		// /img/gsb.jpg on the classpath.
		Group group = new Group(this, SWT.NONE);
		group.setBounds(10, 57, 144, 98);
		group.setBackgroundImage(SWTResourceManager.getImage(Accueil_index.class, "/img/gsb.jpg"));
		toolkit.adapt(group);
		toolkit.paintBordersFor(group);

	}
}
