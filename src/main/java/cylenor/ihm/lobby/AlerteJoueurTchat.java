/*
 * Shows a small form for reporting a chat player to the moderators, in its own FenetrePerso
 * window. The constructor fills in the reported name, wires the two buttons and then opens the
 * window at 400 by 300, centred on screen. Pressing Signaler packs the target, the reporting user
 * taken from the lobby, the chosen reason and the free comment into an InfosAlerte, sends its text
 * form through the lobby connection and closes the window. Annuler only closes it.
 */
package cylenor.ihm.lobby;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import cylenor.ConstantesGlobal;
import cylenor.InfosAlerte;
import cylenor.MessageTchat;

public class AlerteJoueurTchat extends javax.swing.JPanel {
	
	// le lobby
	Lobby lobby;
        
        MessageTchat message;
        
        /**
         * Window that hosts this panel; the button listeners dispose it, and it is created only at
         * the end of the constructor.
         */
        FenetrePerso window;
        
        /**
         * Passed unchanged as the last InfosAlerte field, giving the reported player's position in
         * the chat.
         */
        int playerIndex;

	/**
	 * Crée un nouveau formulaire de signalement d'un joueur
	 *
	 * @param lobby le lobby
	 * @param idClient identifiant du joueur signalé
         * @param pseudo pseudo du joueur signalé
	 * @param playerIndex Index du joueur dans le chat
	 */
	public AlerteJoueurTchat(Lobby lobby, int idClient, String pseudo, int playerIndex) {
		super();
		this.lobby = lobby;
                this.playerIndex = playerIndex;
		// Must run first, since it creates jl_joueur_signale and the buttons used below.
		initComponents();
            jl_joueur_signale.setText(pseudo);
		// Actions
		jb_annuler.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Closing discards the form without sending anything.
				window.dispose();
			}
		});

		jb_signaler.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
                            // The reported player comes from the constructor arguments and the
                            // reporter from lobby.idLogin and lobby.ownPseudo. The timestamp is
                            // taken when the button is pressed, and the status is always pending.
                            // The reason sent is the displayed combo text.
                            InfosAlerte alerte = new InfosAlerte(-1, System.currentTimeMillis(), idClient, pseudo, lobby.idLogin, -1, "", lobby.ownPseudo, InfosAlerte.TYPE_CHAT, "", (String) jcb_raison.getSelectedItem(), jtp_commentaire.getText(), "", InfosAlerte.STATUS_PENDING, playerIndex);                           
				// The alert is turned into text with createText and wrapped by
				// ConstantesGlobal.ajout_alerte before sending.
				lobby.connexion.envoiCommande(ConstantesGlobal.ajout_alerte(alerte.createText()), false);
                                
				// The window closes right after the command is handed to the connection.
				window.dispose();
			}
		});


		// The listeners above read window only when clicked, which can happen only after it is
		// shown here, so creating it last still gives them a window to dispose.
		window = new FenetrePerso("Avertir la modération", this);
		// The size is fixed at 400 by 300; the layout below stretches the reason box and comment
		// pane to fill the width.
		window.setSize(400, 300);
		window.setLocationRelativeTo(null);
		window.setVisible(true);
            }

            /** This method is called from within the constructor to
             * initialize the form.
             */
            @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        jtp_commentaire = new javax.swing.JTextPane();
        jLabel4 = new javax.swing.JLabel();
        jb_signaler = new javax.swing.JButton();
        jb_annuler = new javax.swing.JButton();
        jl_joueur_signale = new javax.swing.JLabel();
        jcb_raison = new javax.swing.JComboBox();

        jLabel1.setText("Joueur : ");
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel2.setText("Raison :");
        jLabel2.setName("jLabel2"); // NOI18N

        jLabel3.setText("Commentaire à l'attention de la modération :");
        jLabel3.setName("jLabel3"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        jtp_commentaire.setName("jtp_commentaire"); // NOI18N
        jScrollPane2.setViewportView(jtp_commentaire);

        jLabel4.setForeground(java.awt.Color.RED);
        jLabel4.setText("NB : Les abus de signalement seront sanctionnés");
        jLabel4.setName("jLabel4"); // NOI18N

        jb_signaler.setText("Signaler");
        jb_signaler.setName("jb_signaler"); // NOI18N

        jb_annuler.setText("Annuler");
        jb_annuler.setName("jb_annuler"); // NOI18N

        // Placeholder text, replaced by the pseudo in the constructor.
        jl_joueur_signale.setText("jLabel5");
        jl_joueur_signale.setName("jl_joueur_signale"); // NOI18N

        // The selected string is sent as the reason, so editing these labels changes what the
        // moderators receive.
        jcb_raison.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Insultes", "Harcèlement", "Non respect de la charte", "Autre(à préciser dans les commentaire)" }));
        jcb_raison.setName("jcb_raison"); // NOI18N

        // GroupLayout from the org.jdesktop.layout package, not the javax.swing one; it sizes and
        // places every widget of this panel.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally: each label with its field, the comment pane at 380 wide by default, the
        // two 104-pixel buttons with fixed outer gaps of 59 and 63 and a stretchable gap between
        // them, then the warning label.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jl_joueur_signale, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 169, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jcb_raison, 0, 331, Short.MAX_VALUE))
                    .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .add(jLabel3))
                .addContainerGap())
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(59, 59, 59)
                .add(jb_annuler, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 70, Short.MAX_VALUE)
                .add(jb_signaler, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(63, 63, 63))
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 251, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(139, Short.MAX_VALUE))
        );
        // Vertically the rows stack top to bottom, with the comment pane fixed at 82 pixels and a
        // gap of at least 11 pixels that stretches to push the buttons to the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jl_joueur_signale))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jcb_raison, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jLabel3)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 82, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 11, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jb_signaler)
                    .add(jb_annuler))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

            
            // Variables declaration//GEN-BEGIN:variables
            private javax.swing.JButton jb_annuler;
            private javax.swing.JButton jb_signaler;
            private javax.swing.JComboBox jcb_raison;
            private javax.swing.JLabel jLabel1;
            private javax.swing.JLabel jLabel2;
            private javax.swing.JLabel jLabel3;
            private javax.swing.JLabel jLabel4;
            private javax.swing.JLabel jl_joueur_signale;
            private javax.swing.JScrollPane jScrollPane2;
            private javax.swing.JTextPane jtp_commentaire;
            // End of variables declaration//GEN-END:variables
        
}
