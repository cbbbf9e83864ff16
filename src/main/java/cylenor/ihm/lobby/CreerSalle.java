/*
 * Builds the form for creating a chat room or, when an existing InfosSalle is given, editing that
 * room. The constructor creates the fields, embeds a BBcodePanel for the welcome message and wires
 * the buttons. With no room, only the create action is wired and the player-filter button stays
 * hidden. With a room, the fields are prefilled, the main button becomes "Modifier" and the filter
 * button is shown. Both save actions run on a worker thread: they validate the name, cut the
 * welcome message to 1000 characters, send the command through lobby.connexion and wait up to 10
 * for the acknowledgement. An empty reply closes the window; any other reply is shown as an error.
 */
package cylenor.ihm.lobby;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import cylenor.ConstantesGlobal;
import cylenor.InfosSalle;
import cylenor.LimitedPlainDocument;
import cylenor.ihm.BBcodePanel;

public class CreerSalle extends javax.swing.JPanel {

	boolean estInitialise = false;
	BBcodePanel panneauBBcode;
	Lobby lobby;
	FenetrePerso fenetre;
	/**
	 * Id of the room being edited, set only in edit mode and sent by the modify and player-filter
	 * commands.
	 */
	int idSalle;

	public CreerSalle(Lobby lobby, FenetrePerso fenetre, InfosSalle salle) {
		this.lobby = lobby;
		this.fenetre = fenetre;
		initComponents();
		// Created after initComponents because conteneurBBcode must exist first; the container's
		// BorderLayout lets the panel fill it.
		panneauBBcode = new BBcodePanel(this.lobby);
		conteneurBBcode.add(panneauBBcode);

		// Hidden by default; only the edit path below shows it.
		boutonFiltreJoueur.setVisible(false);

		// Replacing the documents right after initComponents drops any text the fields held. The
		// name field gets 150, the same upper bound erreur_validation checks.
		champNomSalle.setDocument(new LimitedPlainDocument(150));
		zoneDescription.setDocument(new LimitedPlainDocument(255));

		boutonAnnulerSalle.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				fenetre.dispose();

			}
		});
		
		// A null room means creation mode; the return below ends the constructor before any
		// prefill.
		if(salle == null) {
			boutonCreerSalle.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
	
					new Thread(new Runnable() {
	
						public void run() {
							valider_creation();
						}
					}).start();
				}
			});
			
			if(!FenetrePerso.modeTest){
				return;
			}
		}
		// Edit mode from here: keep the room id and copy its values into the form.
		idSalle = salle.getId_salle();

		boutonCreerSalle.setText("Modifier");
		champNomSalle.setText(salle.getNom_salle());
		champMotDePasse.setText(salle.getMdp());
		zoneDescription.setText(salle.getDescription());
		
		// On a non-editable combo this changes the selection only if the language equals one of
		// the four entries in comboLangue.
		comboLangue.setSelectedItem(salle.getLangue());
		
		panneauBBcode.setTexte(salle.getMessage_accueil());

		boutonFiltreJoueur.setVisible(true);
		boutonFiltreJoueur.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Asks for the room's excluded players; the acknowledgement is awaited for up to
				// 5, off the event thread, but its value is not used here.
				new Thread(new Runnable() {
					public void run() {
						lobby.connexion.envoiCommande(ConstantesGlobal.liste_exclus_salle(idSalle,""), true);
						lobby.connexion.attendreAcquittement(ConstantesGlobal.CODE_ACQUITTEMENT_EXCLUS_SALLE,5);
					}
				}).start();
			}
		});

		// In edit mode the main button saves changes instead of creating a room.
		boutonCreerSalle.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						valider_modification();
					}
				}).start();
			}
		});
	}

	/**
	 * Returns an empty string when the room name is acceptable, otherwise a French error message.
	 * Only length is checked: a 4-character name fails, a 5-character one passes, and 151 or more
	 * fails.
	 */
	String erreur_validation() {
		String nom = champNomSalle.getText();
		if (null == nom || nom.length() < 5) {
			return "Le nom de la salle doit contenir plus de 5 caractères";
		}
		if (nom.length() > 150) {
			System.out.println(nom.length());
			return "Le nom de la salle ne doit pas contenir plus de 150 caractères";
		}
		return "";
	}

	/**
	 * Runs on a worker thread. Validates the form, then sends the modified values with idSalle and
	 * waits for the modify acknowledgement. Validation errors are shown in a dialog over the
	 * window.
	 */
	void valider_modification() {

		boolean modeTest = FenetrePerso.modeTest;

		String reponse = erreur_validation();
		if (reponse.equals("")) {
			String messageAccueil = panneauBBcode.getTexte();
			// A 1200-character welcome message is sent as its first 1000 characters.
			if(messageAccueil.length() > 1000) {
				messageAccueil = messageAccueil.substring(0, 1000);
			}

			lobby.connexion.envoiCommande(ConstantesGlobal.modifier_salle(idSalle, champNomSalle.getText(), zoneDescription.getText(),
					messageAccueil, champMotDePasse.getText(), comboLangue.getSelectedItem().toString()), true);
			String retour = lobby.connexion.attendreAcquittement(ConstantesGlobal.CODE_ACQUITTEMENT_MODIFIER_SALLE,10);

			// A null or empty acknowledgement counts as success and closes the window. Any other
			// reply is used as a translation key for the error dialog, and the window stays open
			// so the user can correct the form.
			if (retour == null || retour.equals("")) {
				fenetre.dispose();
			} else {
				DialogPane.showMessageDialog(this, "Erreur", lobby.traduction.getTraduction(retour), DialogPane.MESSAGE_ERREUR);
				if(modeTest) {
					fenetre.dispose();
				}
			}

			// After a send the method stops here, so the dialog below is shown only when
			// validation failed.
			if(!modeTest) {
				return;
			}
		}

		// reponse here holds the validation message from erreur_validation.
		DialogPane.showMessageDialog(fenetre, "Erreur", reponse, DialogPane.MESSAGE_ERREUR);
	}

	/**
	 * Same sequence as valider_modification, but sends a creation command without a room id and
	 * waits for the create acknowledgement.
	 */
	void valider_creation() {

		boolean modeTest = FenetrePerso.modeTest;

		String reponse = erreur_validation();
		if (reponse.equals("")) {
			String messageAccueil = panneauBBcode.getTexte();
			if(messageAccueil.length() > 1000) {
				messageAccueil = messageAccueil.substring(0, 1000);
			}

			lobby.connexion.envoiCommande(ConstantesGlobal.creer_salle(champNomSalle.getText(), zoneDescription.getText(),
					messageAccueil, champMotDePasse.getText(), comboLangue.getSelectedItem().toString(), 0), true);
			// An empty or null reply is handled below as success.
			String retour = lobby.connexion.attendreAcquittement(ConstantesGlobal.CODE_ACQUITTEMENT_CREER_SALLE,10);

			if (retour == null || retour.equals("")) {
				fenetre.dispose();
			} else {
				DialogPane.showMessageDialog(this, "Erreur", lobby.traduction.getTraduction(retour), DialogPane.MESSAGE_ERREUR);
				if(modeTest) {
					fenetre.dispose();
				}
			}

			if(!modeTest) {
				return;
			}
		}

		DialogPane.showMessageDialog(fenetre,"Erreur", reponse, DialogPane.MESSAGE_ERREUR);
	}

	// GEN-BEGIN:initComponents
	// <editor-fold defaultstate="collapsed" desc="Generated
	// Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Creates every field, label and button and places each at fixed coordinates; the texts
		// here are the defaults the constructor may change.
		labelNomSalle = new javax.swing.JLabel();
		champNomSalle = new javax.swing.JTextField();
		labelMotDePasse = new javax.swing.JLabel();
		champMotDePasse = new javax.swing.JTextField();
		labelDescription = new javax.swing.JLabel();
		scrollDescription = new javax.swing.JScrollPane();
		zoneDescription = new javax.swing.JTextArea();
		boutonAnnulerSalle = new javax.swing.JButton();
		labelMessageAccueil = new javax.swing.JLabel();
		conteneurBBcode = new javax.swing.JPanel();
		boutonCreerSalle = new javax.swing.JButton();
		boutonFiltreJoueur = new javax.swing.JButton();
		labelLangue = new javax.swing.JLabel();
		comboLangue = new javax.swing.JComboBox();

		// Each component is placed by its AbsoluteConstraints as x, y, width, height; -1 keeps the
		// component's preferred size.
		setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		labelNomSalle.setText("Nom de la salle");
		labelNomSalle.setName("jLabel1"); // NOI18N
		add(labelNomSalle, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, -1));

		champNomSalle.setName("jtf_nom_salle"); // NOI18N
		add(champNomSalle, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 10, 189, -1));

		labelMotDePasse.setText("Mot de passe");
		labelMotDePasse.setName("jLabel2"); // NOI18N
		add(labelMotDePasse, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));

		champMotDePasse.setName("jtf_password"); // NOI18N
		add(champMotDePasse, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 50, 189, -1));

		labelDescription.setText("Description");
		labelDescription.setName("jLabel3"); // NOI18N
		add(labelDescription, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 130, -1, -1));

		scrollDescription.setName("jScrollPane1"); // NOI18N

		zoneDescription.setColumns(20);
		zoneDescription.setRows(5);
		zoneDescription.setName("jtf_description"); // NOI18N
		scrollDescription.setViewportView(zoneDescription);

		// The description area scrolls inside a 390 by 120 box.
		add(scrollDescription, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 130, 390, 120));

		boutonAnnulerSalle.setText("Annuler");
		boutonAnnulerSalle.setName("jb_annuler"); // NOI18N
		add(boutonAnnulerSalle, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 480, 120, -1));

		labelMessageAccueil.setText("Message d'accueil");
		labelMessageAccueil.setName("jLabel4"); // NOI18N
		add(labelMessageAccueil, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 270, -1, -1));

		conteneurBBcode.setName("conteneur_bbcode"); // NOI18N
		conteneurBBcode.setLayout(new java.awt.BorderLayout());
		// Area that receives the BBcodePanel added by the constructor.
		add(conteneurBBcode, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 300, 470, 160));

		boutonCreerSalle.setText("Créer");
		boutonCreerSalle.setName("jb_creer"); // NOI18N
		add(boutonCreerSalle, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 480, 120, -1));

		boutonFiltreJoueur.setText("Filtre joueurs");
		boutonFiltreJoueur.setName("jb_filtre_joueur"); // NOI18N
		add(boutonFiltreJoueur, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 50, -1, -1));

		labelLangue.setText("Langue");
		labelLangue.setName("jLabel5"); // NOI18N
		add(labelLangue, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

		// The selected entry's toString is sent as the room language, and edit mode selects the
		// room's language from these four.
		comboLangue.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Français", "English", "Deutsch", "Spanish" }));
		comboLangue.setName("jcb_langue"); // NOI18N
		add(comboLangue, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 90, 190, -1));

	}// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton boutonAnnulerSalle;
    private javax.swing.JButton boutonCreerSalle;
    private javax.swing.JButton boutonFiltreJoueur;
    private javax.swing.JPanel conteneurBBcode;
    private javax.swing.JTextField champMotDePasse;
    private javax.swing.JTextField champNomSalle;
    private javax.swing.JComboBox comboLangue;
    private javax.swing.JLabel labelDescription;
    private javax.swing.JLabel labelLangue;
    private javax.swing.JLabel labelMessageAccueil;
    private javax.swing.JLabel labelMotDePasse;
    private javax.swing.JLabel labelNomSalle;
    private javax.swing.JScrollPane scrollDescription;
    private javax.swing.JTextArea zoneDescription;
    // End of variables declaration//GEN-END:variables

}
