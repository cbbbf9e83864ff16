/*
 * Lets the user compose BBcode in a text pane through a toolbar. Bold, italic, underline and color
 * wrap the current selection in an opening and a closing tag. Image and link ask for a value in a
 * dialog and insert a complete tag at the selection start, and the smiley popup inserts the
 * clicked smiley's code at the caret. Every action edits the pane's Document directly, so getTexte
 * returns the raw markup. preview() passes that markup to BBcodeRenderer, which replaces smiley
 * codes with image tags and turns the BBcode into HTML in a separate window.
 */
package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.BadLocationException;

import cylenor.Fonctions;
import cylenor.Traduction;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;

/**
 * Panel d'edition de BBcode.
 * Elements supportes : couleur, gras et souligne, image, smileys et lien.
 */

public class BBcodePanel extends javax.swing.JPanel {

	JFrame frame;
	JColorChooser colorChooser;
	JButton spareButtonC, spareButtonD;
	/**
	 * Holds the last color picked and seeds the chooser on the next call, so the previous choice
	 * comes up preselected. It starts as green when nothing has been chosen yet.
	 */
	Color selectedColor;
	Lobby lobby;
	int x = 0;
	int y = 0;
	/**
	 * Smiley images keyed by the code text that is typed into messages. The smiley popup looks
	 * them up to build its labels.
	 */
	private final Hashtable<String, ImageIcon> smileyIcons;
	public static boolean oneShot = false;

	/** Cree le panel d'edition */
	public BBcodePanel(Lobby lobby) {
		super();
		this.lobby = lobby;
		smileyIcons = Lobby.getListeSmileys();
		// initComponents must run before the listener wiring below. It creates textPane and every
		// button, and until then those fields are null.
		initComponents();

		// Color Chooser
		frame = new JFrame(this.lobby.traduction.getTraduction(Traduction.CHOIX_COULEUR));
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				setVisible(false);
			}
		});
		frame.setLayout(new BorderLayout(5, 20));

		colorChooser = new JColorChooser();
		frame.add(colorChooser, BorderLayout.CENTER);

		JPanel bpanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 50, 10));
		frame.add(bpanel, BorderLayout.SOUTH);

		// Bold
		boldButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The opening tag goes in first and shifts the selection end right by the 3
				// characters of "[b]", hence y + 3. Example: a selection from 4 to 9 gets "[b]" at
				// 4 and "[/b]" at 12. With an empty selection x equals y, and both tags land
				// together at the caret.
				int x = textPane.getSelectionStart();
				int y = textPane.getSelectionEnd();
				try {
					textPane.getDocument().insertString(x, "[b]", null);
					textPane.getDocument().insertString(y + 3, "[/b]", null);
				} catch (BadLocationException ble) {
					ble.printStackTrace();
				}
			}
		});

		// Italic
		italicButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// This uses the same two-step insertion as bold. The closing tag goes at y + 3 to
				// allow for the 3-character "[i]" already inserted before it.
				int x = textPane.getSelectionStart();
				int y = textPane.getSelectionEnd();
				try {
					textPane.getDocument().insertString(x, "[i]", null);
					textPane.getDocument().insertString(y + 3, "[/i]", null);
				} catch (BadLocationException ble) {
					ble.printStackTrace();
				}
			}
		});

		// underline
		underlineButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// As with bold and italic, "[u]" is 3 characters long, so the closing tag is
				// placed at y + 3.
				int x = textPane.getSelectionStart();
				int y = textPane.getSelectionEnd();
				try {
					textPane.getDocument().insertString(x, "[u]", null);
					textPane.getDocument().insertString(y + 3, "[/u]", null);
				} catch (BadLocationException ble) {
					ble.printStackTrace();
				}
			}
		});

		//  Preview
		previewButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				preview();
			}
		});

		// Color
		colorButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				color();
			}
		});

		// Link
		linkButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				lien();
			}
		});

		// Img
		imageButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				image();
			}
		});

		// smileys
		smileyButton.addMouseListener(new MouseListener() {
			public void mouseClicked(MouseEvent arg0) {
				final JDialog jf = new JDialog();
				jf.requestFocus();
				jf.setTitle(lobby.traduction.getTraduction(Traduction.SMILEYS));
				jf.setSize(350, 250);
				jf.setLayout(new FlowLayout(FlowLayout.CENTER));
				// Places the 350-by-250 dialog above and to the left of the smiley button, so it
				// opens over the toolbar. The dialog is made visible before its labels are added,
				// which is why validate() runs after each add.
				jf.setLocation(smileyButton.getLocationOnScreen().x - 305, smileyButton.getLocationOnScreen().y - 260);
				jf.setVisible(true);
				jf.setAlwaysOnTop(true);
				// This GridBagLayout replaces the FlowLayout set just above. Each smiley label
				// gets its own grid cell from the x and y counters.
				GridBagLayout gbl = new GridBagLayout();
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.weightx = 1000;
				gbc.weighty = 650;
				jf.setLayout(gbl);
				int NBSMILEY_LIGNE = 8;
				int compt = 1;
				int x = 0;
				int y = 0;
				// Lobby.liste_codes() sets the order of smileys in the grid. compt counts the
				// labels in the current row. When it reaches NBSMILEY_LIGNE, y moves on to the
				// next row, and x and compt start again.
				for (String code : Lobby.liste_codes()) {
					if (compt % NBSMILEY_LIGNE == 0) {
						y++;
						x = 0;
						compt = 1;
					}
					gbc.gridx = x;
					gbc.gridy = y;
					JLabel label = new JLabel(smileyIcons.get(code));
					label.addMouseListener(new MouseListener() {
						public void mouseClicked(MouseEvent newEvent) {
							try {
								// The code text itself, not an image, goes into the document at
								// the caret. BBcodeRenderer swaps codes for image tags only when
								// it renders. Insertion errors are ignored, and the dialog closes
								// after any click on a smiley.
								textPane.getDocument().insertString(textPane.getCaretPosition(), code, null);
							} catch (Exception e) {}
							jf.dispose();
						}

						public void mouseEntered(MouseEvent e) {
						}

						public void mouseExited(MouseEvent e) {
						}

						public void mousePressed(MouseEvent e) {
						}

						public void mouseReleased(MouseEvent e) {
						}
					});
					jf.add(label, gbc);
					jf.validate();
					compt++;
					x++;
					if (oneShot) break;

				}
				if (Lobby.compteur != 0) oneShot = !oneShot;
			}

			public void mouseEntered(MouseEvent arg0) {
			}

			public void mouseExited(MouseEvent arg0) {
			}

			public void mousePressed(MouseEvent arg0) {
			}

			public void mouseReleased(MouseEvent arg0) {
			}

		});
		if (oneShot) Lobby.compteur++;
	}

	// ne fait rien
	public void setMaxLength(int length) {}

	/**
	 * Recupere le texte dans le composat
	 * @return String
	 */
	public String getTexte() {
		// Returns the markup exactly as typed, including any smiley codes and tags added by the
		// toolbar.
		return textPane.getText();
	}

	/**
	 * Definit le texte dans le composant
	 * @param txt
	 */
	public void setTexte(String txt) {
		textPane.setText(txt);
	}

	/**
	 * gestion d'une image
	 */
	void image() {
		String url = DialogPane.showInputDialog(this, "Url", lobby.traduction.getTraduction(Traduction.INSERER_IMAGE), "http://");
		if (url != null) {
			int x = textPane.getSelectionStart();
			textPane.getSelectionEnd();
			try {
				textPane.getDocument().insertString(x, "[img]" + url + "[/img]", null);
			} catch (BadLocationException ble) {
				ble.printStackTrace();
			}
		}
	}

	/**
	 * gestion d'un lien
	 */
	void lien() {
		// The URL entered here is also the default text in the second dialog, so accepting it
		// unchanged makes the link display its own address.
		String url = DialogPane.showInputDialog(this, "Url", lobby.traduction.getTraduction(Traduction.INSERER_LIEN), "http://");
		if (url != null) {
			// If this second dialog is cancelled, txt is null and nothing is inserted.
			String txt = DialogPane.showInputDialog(this, "Lien", lobby.traduction.getTraduction(Traduction.TEXTE_LIEN), url);
			if (txt == null) return;
			int x = textPane.getSelectionStart();
			textPane.getSelectionEnd();
			try {
				textPane.getDocument().insertString(x, "[url=" + url + "]" + txt + "[/url]", null);
			} catch (BadLocationException ble) {
				ble.printStackTrace();
			}
		}
	}

	/**
	 *	 gestion des couleurs
	 */
	void color() {
		// showDialog returns null when the user cancels, which skips the insertion. That null also
		// overwrites selectedColor, so the next call falls back to green.
		if (selectedColor == null) selectedColor = Color.GREEN;
		selectedColor = JColorChooser.showDialog(this, lobby.traduction.getTraduction(Traduction.CHOIX_COULEUR), selectedColor);

		// insert bbcode tags to textpane (before and after selection) every time a color is selected
		if (selectedColor != null) {
			int x = textPane.getSelectionStart();
			int y = textPane.getSelectionEnd();
			try {
				// The opening tag is 15 characters long when toHexaString gives six digits: 8 for
				// "[color=#", 6 hex digits and 1 for "]". That is why the closing tag goes at y +
				// 15. Example: a selection from 2 to 6 puts "[/color]" at 21.
				textPane.getDocument().insertString(x, "[color=#" + toHexaString(selectedColor) + "]", null);
				textPane.getDocument().insertString(y + 15, "[/color]", null);
			} catch (BadLocationException ble) {
				ble.printStackTrace();
			}
		}
	}

	/**
	 *	 conversion d'une couleur en hexadecimal (RRGGBB)
	 */
	static String toHexaString(Color colorPara) {
		// Integer.toHexString drops leading zeros, so a channel value of 8 gives just "8". Each
		// channel is passed to lpad with "0" and 2 so that the result has the six RRGGBB digits
		// that color() relies on for its y + 15 offset.
		return (Fonctions.lpad(Integer.toHexString(colorPara.getRed()), "0", 2)
			+ Fonctions.lpad(Integer.toHexString(colorPara.getGreen()), "0", 2)
			+ Fonctions.lpad(Integer.toHexString(colorPara.getBlue()), "0", 2));
	}

	/**
	 * Previsualiser le BBcode via un dialogue
	 * Code BBcode => rendu HTML
	 */
	void preview() {
		// A new renderer is built from the current text on each call, so the preview shows the
		// markup as it stands. Each click opens its own 400-by-300 window, centered on this panel.
		BBcodeRenderer jtp = new BBcodeRenderer(lobby, textPane.getText());
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(jtp);
		jtp.setEditable(false);
		FenetrePerso framePerso = new FenetrePerso(lobby.traduction.getTraduction(Traduction.PREVISUALISATION), panel);
		framePerso.setSize(400, 300);
		framePerso.setResizable(true);
		framePerso.setLocationRelativeTo(this);
		framePerso.setVisible(true);

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Builds the form. The text pane, inside a scroll pane, fills the center, and the toolbar
		// panel of buttons sits on the north edge.
		jScrollPane1 = new javax.swing.JScrollPane();
		textPane = new javax.swing.JTextPane();
		jPanel1 = new javax.swing.JPanel();
		boldButton = new javax.swing.JButton();
		italicButton = new javax.swing.JButton();
		underlineButton = new javax.swing.JButton();
		imageButton = new javax.swing.JButton();
		smileyButton = new javax.swing.JButton();
		linkButton = new javax.swing.JButton();
		colorButton = new javax.swing.JButton();
		previewButton = new javax.swing.JButton();
		setLayout(new java.awt.BorderLayout());
		jScrollPane1.setName("jScrollPane1"); // NOI18N
		textPane.setName("jtp_texte"); // NOI18N
		jScrollPane1.setViewportView(textPane);
		add(jScrollPane1, java.awt.BorderLayout.CENTER);
		jPanel1.setName("jPanel1"); // NOI18N
		boldButton.setText("G");
		boldButton.setName("tag_g"); // NOI18N
		jPanel1.add(boldButton);
		italicButton.setText("I");
		italicButton.setName("tag_i"); // NOI18N
		jPanel1.add(italicButton);
		underlineButton.setText("S");
		underlineButton.setName("tag_s"); // NOI18N
		jPanel1.add(underlineButton);
		imageButton.setText("Img");
		imageButton.setName("tag_img"); // NOI18N
		jPanel1.add(imageButton);
		// The smiley button icon is read from the classpath, so that resource must be present for
		// the panel to be built.
		smileyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cylenor/images/smileys/icon_smile.gif"))); // NOI18N
		smileyButton.setName("jb_smileys"); // NOI18N
		jPanel1.add(smileyButton);
		linkButton.setText("Lien");
		linkButton.setName("tag_lien"); // NOI18N
		jPanel1.add(linkButton);
		colorButton.setText("Couleur");
		colorButton.setName("tag_couleur"); // NOI18N
		jPanel1.add(colorButton);
		previewButton.setText("Pr\u00e9visualiser");
		previewButton.setName("tag_prev"); // NOI18N
		jPanel1.add(previewButton);
		// Narrow margins keep the eight buttons on one row in the room form's 470 pixels.
		for (java.awt.Component bouton : jPanel1.getComponents()) {
			((javax.swing.JButton) bouton).setMargin(new java.awt.Insets(2, 4, 2, 4));
		}
		add(jPanel1, java.awt.BorderLayout.NORTH);
	}
	private javax.swing.JButton boldButton;
	private javax.swing.JButton colorButton;
	private javax.swing.JButton imageButton;
	private javax.swing.JButton italicButton;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JButton linkButton;
	private javax.swing.JButton previewButton;
	private javax.swing.JButton smileyButton;
	private javax.swing.JTextPane textPane;
	private javax.swing.JButton underlineButton;

}
