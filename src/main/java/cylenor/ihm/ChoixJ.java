/*
 * A dialog, modal when asked, in which the player picks one letter from A to Z in a combo box
 * preselected with the given sequence. Pressing Enter in the combo or its editor, or clicking OK,
 * hides the dialog so the caller can read jc_valeur. The main panel paints the theme's menu
 * background image, scaled to the panel when the theme marks it stretchable and tiled when it
 * marks it repeatable. When the theme has no image, the panel uses the theme's solid menu color
 * instead.
 */
package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import cylenor.Fonctions;
import cylenor.GestionImage;
import cylenor.ThemeManager;
import cylenor.ihm.lobby.Lobby;

/**
 * Fenetre pour choisir une lettre ou une valeur (joker)
 */

public class ChoixJ extends javax.swing.JDialog {

	public JComboBox jc_valeur;
	private javax.swing.JButton bt_ok;
	private javax.swing.JPanel panelGeneral;
	private javax.swing.JLabel jLabel1;
	Image baseImage;

	public ChoixJ(Frame parent, boolean modal, String sequence) {
		super(parent, modal);
		// The window icon is set only when Lobby.estJava16 is true, and any failure while loading
		// it is ignored.
		if (Lobby.estJava16) {
			try {
				setIconImage(Fonctions.getImage("images/icones/ico64.png"));
			} catch (Exception e) {}
		}
		// A non-stretchable image can be cached now because its size does not depend on the panel.
		// A stretchable one is scaled lazily in paintComponent, once the panel has a size.
		if (ThemeManager.theme.imageFondPartieMenu() != null && !ThemeManager.theme.imageFondPartieMenu().isEtirable()) {
			baseImage = ThemeManager.theme.imageFondPartieMenu().getImage();
		}
		initComponents();
		setSize(230, 120);
		// The combo is not editable, so a sequence that is not one of the 26 letters leaves the
		// first item, "A", selected.
		jc_valeur.setSelectedItem(sequence);
		if (ThemeManager.theme.imageFondPartieMenu() == null) {
			panelGeneral.setBackground(ThemeManager.theme.couleurFondPartieMenu());
			panelGeneral.setOpaque(true);
		}
		KeyAdapter ecouteurEntree = new KeyAdapter() {
			public void keyPressed(final KeyEvent ke) {
				// Hiding the modal dialog returns control to the caller, which reads jc_valeur.
				if (KeyEvent.VK_ENTER == ke.getKeyCode()) setVisible(false);

			}
		};
		jc_valeur.addKeyListener(ecouteurEntree);
		// The listener is attached to both the combo and its editor component, because key presses
		// go to whichever of them has focus.
		jc_valeur.getEditor().getEditorComponent().addKeyListener(ecouteurEntree);
		bt_ok.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				setVisible(false);
			}
		});
		repaint();
	}

	private void initComponents() {
		panelGeneral = new JPanel() {

			// The background is drawn before super.paintComponent. This works because the panel is
			// set non-opaque when an image is used, so the superclass does not paint over the
			// image.
			protected void paintComponent(Graphics g) {
				int drapeau = MotmyIHM.drapeauContinu;

				if (baseImage == null && ThemeManager.theme.imageFondPartieMenu() != null) {
					if (ThemeManager.theme.imageFondPartieMenu().isEtirable()) {
						// The scaled copy is cached in baseImage, so it keeps the panel size from
						// the first paint. Later resizes reuse that copy.
						baseImage = GestionImage.scale(ThemeManager.theme.imageFondPartieMenu().getImage(), this.getWidth(), this.getHeight());
						if (drapeau != 0) baseImage = ThemeManager.theme.imageFondPartieMenu().getImage();
					} else {
						baseImage = ThemeManager.theme.imageFondPartieMenu().getImage();
					}
				}
				if (baseImage != null) {
					if (ThemeManager.theme.imageFondPartieMenu().isRepetable()) {
						// Tiles the image from the top-left corner. Columns advance by the image
						// width rx and rows by its height ry until the panel width tx and height
						// ty are covered. Example: a 100-by-40 panel with a 30-by-30 tile gives 4
						// columns and 2 rows.
						int tx = this.getWidth();
						int ty = this.getHeight();
						int rx = baseImage.getWidth(null);
						int ry = baseImage.getHeight(null);
						int cy = 0;
						while (cy < ty) {
							int cx = 0;
							while (cx < tx) {
								g.drawImage(baseImage, cx, cy, null);
								cx += rx;
								if (drapeau != 0) break;
							}
							cy += ry;
							if (drapeau != 0) break;
						}
						if (drapeau != 0) g.drawImage(baseImage, 0, 0, null);
					} else {
						g.drawImage(baseImage, 0, 0, null);
					}
				}
				super.paintComponent(g);
			}
		};
		jLabel1 = new javax.swing.JLabel();
		jc_valeur = new javax.swing.JComboBox<String>();
		bt_ok = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		// AbsoluteLayout places each component at the fixed coordinates given in its
		// AbsoluteConstraints. A width or height of -1 keeps the component's preferred size.
		panelGeneral.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		panelGeneral.setOpaque(false);

		jLabel1.setText("Valeur : ");
		panelGeneral.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 33, -1, -1));

		jc_valeur.setModel(new javax.swing.DefaultComboBoxModel<String>(
			new String[] {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P","Q", "R", "S", "T",
				"U", "V", "W", "X", "Y", "Z"}));
		panelGeneral.add(jc_valeur, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 30, 50, -1));

		bt_ok.setText("OK");
		panelGeneral.add(bt_ok, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 30, 60, -1));

		getContentPane().add(panelGeneral, BorderLayout.CENTER);

		pack();
	}

	/**
	 * Paints component c with paintAll into a new opaque RGB image of its current size, and
	 * returns null for a null component. The component must already have a width and height above
	 * zero, because the BufferedImage constructor rejects 0.
	 */
	public BufferedImage getImageBuf(Component c) {
		if (c == null) return null;
		int w = c.getWidth();
		int h = c.getHeight();
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		c.paintAll(g);
		g.dispose();
		return bi;
	}

	/**
	 * Draws src stretched into a new w-by-h ARGB image with bilinear interpolation, so
	 * transparency is kept in the result.
	 */
	public static Image scale(Image src, int w, int h) {
        BufferedImage bi;
        bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bi.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2d.drawImage(src, 0, 0,w, h, null);
        g2d.dispose();
        return bi;

	}

	/**
	 * Does the same as scale but is typed as BufferedImage, for callers that need pixel access
	 * without a cast.
	 */
	public static BufferedImage scaleBuff(Image src, int w, int h) {
		BufferedImage bi;
		bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bi.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.drawImage(src, 0, 0,w, h, null);
		g2d.dispose();
		return bi;
	}

}
