/*
 * Shows a small window where the user picks a game and asks the server to create a match of it.
 * The constructor translates the texts, fills the game list from ConstantesJeux and wires the
 * buttons and the Enter key, then wraps the panel in a FenetrePerso window and shows it. Create
 * and Enter both run ouvrirPartie on a new thread. It sends the creation command over
 * lobby.connexion and waits for the acknowledgement, then either opens the returned match through
 * the lobby or shows the reply as a message. The window is disposed on every path that ends
 * normally.
 */
package cylenor.ihm.lobby;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.Traduction;

public class CreerPartie extends JPanel {

	/**
	 * User name sent with the creation command.
	 */
	String pseudo;
	Lobby lobby;
	/**
	 * Assigned only at the end of the constructor; both the Cancel action and ouvrirPartie dispose
	 * it.
	 */
	FenetrePerso fenetre;

	public CreerPartie(String user, Lobby lobby) {
		super();

		boolean modeTest = FenetrePerso.modeTest;

		this.lobby = lobby;
		this.pseudo = user;
		// Must run before the setText calls below, since it creates the label and buttons they
		// translate.
		initComponents();

		labelJeu.setText(this.lobby.traduction.getTraduction(Traduction.CLE_JEU));
		boutonCreer.setText(this.lobby.traduction.getTraduction(Traduction.CLE_CREER));
		boutonAnnuler.setText(this.lobby.traduction.getTraduction(Traduction.CLE_ANNULER));

		boutonAnnuler.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				fenetre.dispose();
			}
		});

		boutonCreer.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// ouvrirPartie blocks for up to 10 while waiting for the server, so it runs on its
				// own thread instead of the event thread, which would freeze the window meanwhile.
				new Thread(new Runnable() {

					public void run() {
						ouvrirPartie();
					}
				}).start();

			}
		});

		// La touche Entree lance aussi la creation
		KeyAdapter ecouteurClavier = new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				if (KeyEvent.VK_ENTER == e.getKeyCode()) {
					new Thread(new Runnable() {

						public void run() {
							ouvrirPartie();
						}
					}).start();
				}
			}
		};


		// The listener goes on both the combo and its editor component, so Enter is caught
		// whichever of the two holds focus.
		comboJeu.addKeyListener(ecouteurClavier);
		comboJeu.getEditor().getEditorComponent().addKeyListener(ecouteurClavier);

		ArrayList<String> listeJeux = ConstantesJeux.getListeJeux();
		// Drops the placeholder entries set in initComponents before adding the real game list.
		comboJeu.removeAllItems();
		for (int i = 0; i < listeJeux.size(); i++) {
			comboJeu.addItem(listeJeux.get(i));
			// In test mode only the first game is added.
			if(modeTest) {
				break;
			}
		}

		// Sized before FenetrePerso is built around the panel.
		setSize(300, 120);
		fenetre = new FenetrePerso(lobby.traduction.getTraduction(Traduction.CLE_TITRE_PARTIE), this);
		fenetre.setLocationRelativeTo(lobby);
		fenetre.setVisible(true);
	}

	/**
	 * Sends a create command for the selected game, then waits for the acknowledgement. A reply
	 * carrying a match id opens that match in the lobby; otherwise a non-empty reply is reported
	 * to the user.
	 */
	void ouvrirPartie() {
		boolean modeTest = FenetrePerso.modeTest;
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		String jeu = (String) comboJeu.getSelectedItem();
		
		lobby.connexion.envoiCommande(ConstantesGlobal.creer_partie(jeu, pseudo), true);
		// The reply is handled as plain text: an id tag, the parties-limit error, or any other
		// message.
		String retour = lobby.connexion.attendreAcquittement(ConstantesGlobal.CODE_ACQUITTEMENT_PARTIE, 10);
		
		
		if (retour.contains(ConstantesGlobal.BALISE_ID_PARTIE)) {
			// The first value of the id tag is parsed as an int; an id of -1 opens nothing but
			// still closes the window.
			int partieId = Integer.parseInt(Balises.getBalises(retour, ConstantesGlobal.BALISE_ID_PARTIE).get(0));
			
			if(partieId != -1) {
				lobby.ouvrirPartie(jeu, partieId);
			}
			
			if(!modeTest) {
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				fenetre.dispose();
				return;
			}
		}

		// An empty reply shows no dialog; the window is simply closed.
		if (!retour.equals("")) {

			// The parties-limit error goes to the lobby's own handler; any other reply is shown
			// as-is in an Information dialog.
			if (retour.equals(ConstantesGlobal.ERREUR_LIMITE_PARTIES)) {
				lobby.afficheErreurLimiteParties();
				if(modeTest) {
					DialogPane.showMessageDialog(lobby, "Information", retour);
				}
			} else {
				DialogPane.showMessageDialog(lobby, "Information", retour);
			}

		}
		// Common exit: reset the wait cursor set at the start and close the window.
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		fenetre.dispose();
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel labelJeu;
	private JButton boutonAnnuler;
	private JButton boutonCreer;
	private JComboBox comboJeu;

	// End of variables declaration//GEN-END:variables
	private void initComponents() {

		// Builds the label, combo and two buttons with placeholder texts and lays them out with a
		// GroupLayout; the constructor replaces these texts afterwards.
		labelJeu = new JLabel();
		comboJeu = new JComboBox();
		boutonAnnuler = new JButton();
		boutonCreer = new JButton();

		labelJeu.setText("Jeu ");
		labelJeu.setName("jLabel1"); // NOI18N

		comboJeu.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
		comboJeu.setName("jcb_type_jeu"); // NOI18N

		boutonAnnuler.setText("Annuler");
		boutonAnnuler.setName("jb_annuler"); // NOI18N

		boutonCreer.setText("Créer");
		boutonCreer.setName("jb_creer"); // NOI18N

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontal: label, an 18 gap, then a column holding the two 95-wide buttons 18 apart
		// above a combo that grows from 212; a 28 gap closes the row.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(0, 288, Short.MAX_VALUE).add(
				org.jdesktop.layout.GroupLayout.TRAILING,
				layout.createSequentialGroup().addContainerGap().add(labelJeu).add(18, 18, 18).add(
						layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
								layout.createSequentialGroup().add(boutonAnnuler, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(boutonCreer, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE,
										95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(comboJeu, 0, 212, Short.MAX_VALUE)).add(28, 28, 28)));

		// Vertical: label and combo share a baseline, then a 31 gap, then the two buttons on one
		// baseline.
		layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(0, 96, Short.MAX_VALUE).add(
				layout.createSequentialGroup()
						.addContainerGap()
						.add(
								layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(labelJeu).add(comboJeu,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
										org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).add(31, 31, 31).add(
								layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(boutonAnnuler).add(boutonCreer)).addContainerGap(
								org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
	}

}
