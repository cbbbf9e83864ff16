/*
 * Shows a fixed-size voting panel for a Rummy game: a title, a two-column table of players and
 * their votes, and a combo box with a vote button. The constructor loads theme images scaled to
 * the exact bounds that initComponents gives each component, builds the widgets, then queues
 * prepareTableau on the Swing event thread to install the real table model. maj later reads the
 * shared game state through RummyIHM, turns each player into a row and hands the rows to
 * majTableau. When the game is waiting on a disconnected player, the combo box offers three
 * choices and the button sends the picked one to the server.
 */
package cylenor.ihm.a;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ConstantesGlobal;
import cylenor.ThemeManager;
import cylenor.rummy.JeuRummy;
import cylenor.ihm.lobby.IconRenderer;

public class VotePartie extends javax.swing.JPanel {

    // Image de fond du panneau
    Image backgroundImage;
    /**
     * Scaled to 330 by 20 to match the bounds of jl_vote, which paints it under its text; null
     * when the theme has no title image.
     */
    Image titleImage;
    /**
     * Scaled to 330 by 280, the bounds of the scroll pane; both the scroll pane and the table
     * paint it from their own top-left corner.
     */
    Image listImage;
    /**
     * Column titles, kept so majTableau can pass the same names on each refresh; set only once the
     * queued prepareTableau task has run.
     */
    Vector<String> columnNames;
    /**
     * Model behind jt_liste; null until prepareTableau's queued task runs, so majTableau must not
     * be called before that.
     */
    DefaultTableModel tableModel;
    /**
     * Gives access to the game state (players, votes, state code), the lobby connection and the
     * game id.
     */
    RummyIHM ihm;
    int spareCount = 0;
    int spareLimit = 0;


    /**
     * Crée le panneau de vote
     *
     * @param ihm IHM du jeu Rummy
     */
    public VotePartie(final RummyIHM ihm) {
        super();
        this.ihm = ihm;

        // images du thème
        if (ThemeManager.theme.imageFondPartieMenu() != null)
            backgroundImage = ThemeManager.theme.imageFondPartieMenu().getImage().getScaledInstance(350, 380, Image.SCALE_DEFAULT);
        // The panel copy above is 350 by 380, the size set below; this second copy of the same
        // theme image is sized for the list area instead.
        if (ThemeManager.theme.imageFondPartieMenu() != null)
            listImage = ThemeManager.theme.imageFondPartieMenu().getImage().getScaledInstance(330, 280, Image.SCALE_DEFAULT);
        if (ThemeManager.theme.imageFondPartieTitreMenu() != null)
            titleImage = ThemeManager.theme.imageFondPartieTitreMenu().getImage().getScaledInstance(330, 20, Image.SCALE_DEFAULT);
        // Ajouter une bordure autour du formulaire
        this.setBorder(new LineBorder(Color.BLACK));
        // Les composants swing
        initComponents();

        // 350 by 380 matches the size backgroundImage was scaled to, so the image covers the panel
        // exactly when painted at 0,0.
        this.setSize(350, 380);
        repaint();

        // création du tableau
        prepareTableau();
        // Without a background image the panel becomes opaque, so super.paintComponent fills it
        // with the theme colour instead.
        if (ThemeManager.theme.imageFondPartieMenu() == null) {
            this.setOpaque(true);
            this.setBackground(ThemeManager.theme.couleurFondPartieMenu());
        }

        // Titres des panels
        jl_vote.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        // With a title image the label stays non-opaque, so the image drawn before super in its
        // paintComponent is not covered by a background fill.
        if (ThemeManager.theme.imageFondPartieTitreMenu() == null) {
            jl_vote.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
            jl_vote.setOpaque(true);
        }

        // Only in this state are the combo box items replaced and a listener attached to the
        // button; in any other state the title just reads "Vote".
        if (this.ihm.game.state == JeuRummy.VOTE_JOUEUR_DECONNECTE) {
            // The label names the player found at index disconnectedPlayer in the joueurs array.
            jl_vote.setText("Le joueur " + this.ihm.game.joueurs[this.ihm.game.disconnectedPlayer].nom + " n'est plus connecté");
            // Clears the placeholder items that initComponents put in the combo box.
            jcb_choix_vote.removeAllItems();
            jcb_choix_vote.addItem("Continuer la partie");
            jcb_choix_vote.addItem("Attendre le retour du joueur");
            jcb_choix_vote.addItem("Annuler la partie");
            jb_choix1.setText("Voter");
            jb_choix1.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent ae) {

                    // The indices 0, 1 and 2 match the order the items were added above, so
                    // reordering those items means changing these tests. -1 is sent when no index
                    // matches, for example when nothing is selected.
                    int vote = -1;
                    if (jcb_choix_vote.getSelectedIndex() == 0)
                        vote = JeuRummy.CHOIX_CONTINUER;

                    if (jcb_choix_vote.getSelectedIndex() == 1)
                        vote = JeuRummy.CHOIX_ATTENDRE;

                    if (jcb_choix_vote.getSelectedIndex() == 2)
                        vote = JeuRummy.CHOIX_ANNULER;

                    // Sends the choice tagged with this game's id through the lobby connection.
                    ihm.lobby.connexion.envoiCommande(ConstantesGlobal.choixVote(ihm.gameId, vote), true);
                }
            });
        } else {
            jl_vote.setText("Vote");
        }
    }

    /**
     * Rebuilds the whole table from the current game state; the work is posted to the Swing event
     * thread, where it runs after prepareTableau's earlier task, so tableModel is set by then.
     */
    void maj() {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Vector<Vector<Object>> data = new Vector<Vector<Object>>();

                // Seats run from 0 to nbJoueurs - 1; null entries are skipped, so the table can
                // have fewer rows than nbJoueurs.
                for (int i = 0; i < ihm.game.nbJoueurs; i++) {
                    if (ihm.game.joueurs[i] != null) {
                        Vector<Object> registreLigne = new Vector<Object>();
                        // Column 0 holds a JoueurTableau built from the client id, seat index,
                        // name, avatar and a flag that is true only for seat 0; AvatarCellRenderer
                        // draws it.
                        registreLigne.add(new JoueurTableau(ihm.game.joueurs[i].idClient, i, ihm.game.joueurs[i].nom, i == 0, ihm.game.joueurs[i].avatar));
                        // vote
                        String vote;
                        // The disconnected player always shows "--". Known vote codes become
                        // French labels, no vote yet (0) shows nothing, and any other code is shown as it
                        // is.
                        if (ihm.game.disconnectedPlayer != i) {
                            // Starts from the raw code as text, then each matching constant below
                            // replaces it with its label; for example a vote equal to
                            // CHOIX_ATTENDRE ends as "Attendre".
                            vote = ihm.game.joueurs[i].vote == 0 ? "" : String.valueOf(ihm.game.joueurs[i].vote);
                            if (ihm.game.joueurs[i].vote == JeuRummy.CHOIX_ATTENDRE) vote = "Attendre";
                            if (ihm.game.joueurs[i].vote == JeuRummy.CHOIX_CONTINUER) vote = "Continuer";
                            if (ihm.game.joueurs[i].vote == JeuRummy.CHOIX_REPRISE) vote = "Reprise partie";
                            if (ihm.game.joueurs[i].vote == JeuRummy.CHOIX_SAUVEGARDER) vote = "Sauvegarder";
                            if (ihm.game.joueurs[i].vote == JeuRummy.CHOIX_ANNULER) vote = "Annuler partie";
                            registreLigne.add(vote);
                        } else {
                            registreLigne.add("--");

                        }


                        data.add(registreLigne);
                    }
                }

                // Replaces all of the model's rows in one call.
                majTableau(data);
            }
        });

    }

    @Override
    protected void paintComponent(Graphics grphcs) {
        super.paintComponent(grphcs);
        // Drawn after super.paintComponent so the image lands on top of any opaque background
        // fill.
        if (backgroundImage != null) {
            grphcs.drawImage(backgroundImage, 0, 0, this);
        }

    }

    /**
     * Préparation du tableau
     */
    void prepareTableau() {
        // Deferred to the event thread because it touches Swing components; until it runs,
        // tableModel and columnNames stay null.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Création des intitulés de colonne
                columnNames = new Vector<String>();
                columnNames.add("Joueur");
                columnNames.add("Vote");


                // Starts empty; rows only arrive through majTableau.
                tableModel = new DefaultTableModel(new Vector<Vector<Object>>(), columnNames);
                jt_liste.setModel(tableModel);
                // A disabled table ignores clicks and selection, so the list is display only.
                jt_liste.setEnabled(false);

                // En-tête de la premiere colonne
                jt_liste.getTableHeader().getColumnModel().getColumn(0).setHeaderRenderer(new IconRenderer(null));
                jt_liste.getColumnModel().getColumn(0).setHeaderValue("Joueur");
                jt_liste.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                // vote
                jt_liste.getColumnModel().getColumn(1).setMinWidth(100);
                jt_liste.getColumnModel().getColumn(1).setPreferredWidth(100);
                jt_liste.getColumnModel().getColumn(1).setMaxWidth(100);
                jt_liste.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(new IconRenderer(null));
                jt_liste.getColumnModel().getColumn(1).setHeaderValue("Vote");

                // Affichage des avatars sur les lignes
                jt_liste.getColumnModel().getColumn(0).setCellRenderer(new AvatarCellRenderer());
                // votes centrés
                TableColumn column = jt_liste.getColumnModel().getColumn(1);
                // A plain renderer with centred text replaces the default one for the vote column.
                DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
                renderer.setHorizontalAlignment(SwingConstants.CENTER);
                column.setCellRenderer(renderer);

                // Correction ligne
                jt_liste.setIntercellSpacing(new Dimension(0, 0));
                // Hauteur ligne
                jt_liste.setRowHeight(50);
                // Ligne grille
                jt_liste.setShowGrid(false);
                jt_liste.setColumnSelectionAllowed(false);
                jt_liste.setRowSelectionAllowed(true);
                jt_liste.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                jt_liste.setShowVerticalLines(false);
                jt_liste.setShowHorizontalLines(false);
                jt_liste.getTableHeader().setReorderingAllowed(false);

                jScrollPane1.setViewportView(jt_liste);
                // The viewport is made non-opaque so it does not paint over what the scroll pane
                // draws beneath it.
                jScrollPane1.getViewport().setOpaque(false);
                // With this off, setDataVector in majTableau keeps the existing columns, with
                // their cell renderers, header renderers and widths, rather than rebuilding
                // default ones from the model.
                jt_liste.setAutoCreateColumnsFromModel(false);
            }
        });

    }

    /**
     * Met à jour le tableau avec la liste spécifiée
     *
     * @param data Les données
     */
    public void majTableau(Vector<Vector<Object>> data) {


        // Passing the stored columnNames keeps the column count at two; the previous rows are
        // dropped.
        this.tableModel.setDataVector(data, this.columnNames);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Draws titleImage before the label's own painting, so the text appears over the image.
        jl_vote = new JLabel() {

            @Override
            protected void paintComponent(Graphics grphcs) {

                if (titleImage != null)
                    grphcs.drawImage(titleImage, 0, 0, null);

                super.paintComponent(grphcs);
            }
        };
        jScrollPane1 = new JScrollPane() {

            @Override
            protected void paintComponent(Graphics grphcs) {

                if (listImage != null)
                    grphcs.drawImage(listImage, 0, 0, null);

                super.paintComponent(grphcs);
            }
        };
        // The table paints listImage at its own origin, so the image moves with the rows when they
        // scroll.
        jt_liste = new JTable() {

            @Override
            protected void paintComponent(Graphics grphcs) {

                if (listImage != null)
                    grphcs.drawImage(listImage, 0, 0, null);

                super.paintComponent(grphcs);
            }
        };
        jb_choix1 = new JButton();
        jcb_choix_vote = new JComboBox();

        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new AbsoluteLayout());

        jl_vote.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jl_vote.setForeground(new java.awt.Color(255, 255, 255));
        jl_vote.setHorizontalAlignment(SwingConstants.CENTER);
        jl_vote.setText("Vote");
        jl_vote.setName("jl_vote"); // NOI18N
        // At 10,4 with size 330 by 20, the exact size titleImage was scaled to.
        add(jl_vote, new AbsoluteConstraints(10, 4, 330, 20));

        jScrollPane1.prepareImage(listImage, jScrollPane1);
        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Placeholder four-column model; prepareTableau replaces it with the two-column model.
        jt_liste.setModel(new DefaultTableModel(
                new Object[][]{
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jt_liste.setName("jt_liste"); // NOI18N
        jScrollPane1.setViewportView(jt_liste);

        // At 10,40 with size 330 by 280, the size listImage was scaled to.
        add(jScrollPane1, new AbsoluteConstraints(10, 40, 330, 280));

        jb_choix1.setText("Voter");
        jb_choix1.setName("jb_choix1"); // NOI18N
        add(jb_choix1, new AbsoluteConstraints(260, 330, 80, -1));

        // Placeholder items, replaced in the constructor only in the disconnected-player state.
        jcb_choix_vote.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jcb_choix_vote.setName("jcb_choix_vote"); // NOI18N
        add(jcb_choix_vote, new AbsoluteConstraints(80, 330, 170, 23));
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration//GEN-BEGIN:variables
    private JButton jb_choix1;
    private JComboBox jcb_choix_vote;
    private JLabel jl_vote;
    private JScrollPane jScrollPane1;
    private JTable jt_liste;
    // End of variables declaration//GEN-END:variables


}
