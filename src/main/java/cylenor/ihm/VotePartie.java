/*
 * Shows the players' vote on how a rummy game should go on, as a themed panel holding a title, a
 * two-column player/vote table, a choice list and a vote button. The constructor loads theme
 * images, builds the widgets and queues the table setup on the event thread. For a
 * disconnected-player vote it also fills the choices and makes the button send the picked choice
 * through the lobby connection. `maj` later rebuilds the table rows from `parent.jeu` on the event
 * thread. It relies on `prepareTableau` having already set `tableModel` and `columnNames`.
 */
package cylenor.ihm;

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
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ConstantesGlobal;
import cylenor.ThemeManager;
import cylenor.rummy.JeuRummy;
import cylenor.ihm.lobby.IconRenderer;

public class VotePartie extends JPanel {

    /**
     * Source of the game state (`jeu`), the lobby connection and `idPartie` used by the vote
     * command.
     */
    MotmyIHM parent;
    /**
     * Scaled to 350x380, the panel's own size, and drawn by this panel's `paintComponent`.
     */
    Image backgroundImage;
    /**
     * Scaled to 330x20 to match the title label's bounds.
     */
    Image titleImage;
    /**
     * Scaled to 330x280 to match the scroll pane's bounds, and drawn under both the scroll pane
     * and the table.
     */
    Image tableImage;
    int choiceIndex=0;
    int voteCount=0;
    public VotePartie(MotmyIHM parent){
        super();
        this.parent=parent;


          // The background and table images come from the same theme image at two sizes; when the
          // theme gives none, the fields stay null and the paint methods skip drawing.
          if(ThemeManager.theme.imageFondPartieMenu()!=null){
    backgroundImage=(ThemeManager.theme.imageFondPartieMenu().getImage().getScaledInstance(350, 380, Image.SCALE_DEFAULT));

    }
          if(ThemeManager.theme.imageFondPartieMenu()!=null){
    tableImage=(ThemeManager.theme.imageFondPartieMenu().getImage().getScaledInstance(330, 280, Image.SCALE_DEFAULT));

    }
          if(ThemeManager.theme.imageFondPartieTitreMenu()!=null){
    titleImage=(ThemeManager.theme.imageFondPartieTitreMenu().getImage().getScaledInstance(330, 20, Image.SCALE_DEFAULT));
}
          setBorder(new LineBorder(Color.BLACK));
          // Must run before any widget field is touched below.
          initComponents();
          this.setSize(350, 380);

          this.repaint();
          // The setup only runs later on the event thread, so the table model is not yet in place
          // when the constructor returns.
          this.prepareTableau();
          // Without a background image the panel is made opaque so Swing fills it with the theme
          // color instead.
          if(ThemeManager.theme.imageFondPartieMenu()==null){
             this.setOpaque(true);
             this.setBackground(ThemeManager.theme.couleurFondPartieMenu());
}
          titleLabel.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
          // With a title image the label stays transparent so the image drawn under its text
          // shows; only without one does it get a border and an opaque fill.
          if(ThemeManager.theme.imageFondPartieTitreMenu()==null){
              titleLabel.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
              titleLabel.setOpaque(true);
          }

          // `joueur_vote` is the index in `joueurs` of the player the vote is about.
          if(parent.jeu.type_vote.equals(JeuRummy.VOTE_JOUEUR_DECONNECTE)){
              titleLabel.setText("Le joueur "+parent.jeu.joueurs[parent.jeu.joueur_vote].login +" n'est plus connecté");
              // Drops the placeholder items set in `initComponents`.
              choiceCombo.removeAllItems();
              choiceCombo.addItem("Continuer la partie");
              choiceCombo.addItem("Attendre le retour du joueur");
              choiceCombo.addItem("Annuler la partie");
              voteButton.setText("Voter");
              // Only this branch attaches a listener to the button.
              voteButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // If nothing is selected the index is -1, and -1 is sent unchanged.
                    int choix=-1;
                    // The list positions map to the constants in the order the items were added
                    // above: 0 continue, 1 wait, 2 cancel.
                    if(choiceCombo.getSelectedIndex()==0) choix=JeuRummy.CHOIX_CONTINUER;
                    if(choiceCombo.getSelectedIndex()==1) choix=JeuRummy.CHOIX_ATTENDRE;
                    if(choiceCombo.getSelectedIndex()==2) choix=JeuRummy.CHOIX_ANNULER;

                    // The command is built from the game id and the choice.
                    parent.lobby.connexion.envoiCommande(ConstantesGlobal.choixVote(parent.idPartie,choix), true);
                }
            });
              // Returns early so the disconnection message is not replaced by the plain "Vote"
              // title.
              return;
          }

          
          // Other vote types keep the placeholder choices from `initComponents`.
          titleLabel.setText("Vote");
    }
   /**
    * Null until the `prepareTableau` runnable has run.
    */
   Vector<String> columnNames;
   DefaultTableModel tableModel;

    /**
     * Builds one row per non-null player slot up to `nb_joueurs`. For example, with `nb_joueurs` 3
     * and `joueur_vote` 1, rows 0 and 2 show their votes as labels and row 1 shows "--".
     */
    void maj(){
       SwingUtilities.invokeLater(new Runnable() {
      public void run() {
          Vector<Vector<Object>> lignes=new Vector<Vector<Object>>();
            for ( int z =  0; z <  parent.jeu.nb_joueurs; z++) {
                    if(parent.jeu.joueurs[z]==null) continue;
                    Vector<Object> ligne=new Vector<Object>();
                    // The flag is true only for seat 0; column 0 renders this object with its
                    // avatar.
                    ligne.add(new JoueurTableau(parent.jeu.joueurs[z].id_login,z, parent.jeu.joueurs[z].login,z==0,parent.jeu.joueurs[z].avatar));
                     
                    if( parent.jeu.joueur_vote != z ){
                        // Votes are held as strings and compared with the constants' string forms.
                        // A value that matches none of them is shown as it is.
                        String vote=parent.jeu.joueurs[z].choix_vote;
                        if ( parent.jeu.joueurs[z].choix_vote.equals( String.valueOf(JeuRummy.CHOIX_ATTENDRE) ) )vote="Attendre";
                        else if ( parent.jeu.joueurs[z].choix_vote.equals( String.valueOf(JeuRummy.CHOIX_CONTINUER) ) )vote="Continuer";
                        else if ( parent.jeu.joueurs[z].choix_vote.equals( String.valueOf(JeuRummy.CHOIX_REPRISE) ) )vote="Reprise partie";
                        else if ( parent.jeu.joueurs[z].choix_vote.equals( String.valueOf(JeuRummy.CHOIX_SAUVEGARDER) ) )vote="Sauvegarder";
                        else if ( parent.jeu.joueurs[z].choix_vote.equals( String.valueOf(JeuRummy.CHOIX_ANNULER) ) )vote="Annuler partie";
                        ligne.add(vote);
                    }else{
                        ligne.add("--");
                    }
                    lignes.add(ligne);
                }

            // Replaces the whole data vector, so rows from an earlier call never pile up.
            majTableau(lignes);
      }
       }
        );

    }

    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      // Drawn after the superclass fill so the image covers it.
      if (backgroundImage != null) {
          g.drawImage(backgroundImage, 0, 0, this);
      }
    }

    /**
     * Sets up the table on the event thread: two columns, a vote column fixed at 100 pixels and
     * centred, an avatar renderer for the player column, and 50-pixel rows.
     */
    void prepareTableau(){
        SwingUtilities.invokeLater(new Runnable() {
      public void run() {
                columnNames=new Vector<String>();
                columnNames.add("Joueur");
                columnNames.add("Vote");




                // The model starts with no rows; `maj` fills it.
                tableModel=new DefaultTableModel(new Vector(),columnNames);
                voteTable.setModel(tableModel);
                // Disabling the table keeps it display-only.
                voteTable.setEnabled(false);

                JTableHeader header_joueur=voteTable.getTableHeader();
                TableColumnModel colModel_joueur=header_joueur.getColumnModel();
                colModel_joueur.getColumn(0).setHeaderRenderer(new IconRenderer(null));
                voteTable.getColumnModel().getColumn(0).setHeaderValue("Joueur");
                voteTable.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                // Taille fixe de la colonne vote
                voteTable.getColumnModel().getColumn(1).setMinWidth(100);
                // Equal minimum, preferred and maximum widths pin the vote column at 100 pixels.
                voteTable.getColumnModel().getColumn(1).setPreferredWidth(100);
                voteTable.getColumnModel().getColumn(1).setMaxWidth(100);
                TableColumnModel colModel_vote=null;
                JTableHeader header_vote=voteTable.getTableHeader();
                colModel_vote=header_vote.getColumnModel();
                colModel_vote.getColumn(1).setHeaderRenderer(new IconRenderer(null));
                voteTable.getColumnModel().getColumn(1).setHeaderValue("Vote");
                voteTable.getColumnModel().getColumn(0).setCellRenderer(new AvatarCellRenderer());
                TableColumn tabCol =voteTable.getColumnModel().getColumn(1);
                // On centre le vote
                DefaultTableCellRenderer tableCenterCellRenderer_vote = new DefaultTableCellRenderer();
                tableCenterCellRenderer_vote.setHorizontalAlignment(SwingConstants.CENTER);
                tabCol.setCellRenderer(tableCenterCellRenderer_vote);

                voteTable.setIntercellSpacing(new Dimension(0, 0));
                // Matches the 50x50 size the avatar renderer scales images to.
                voteTable.setRowHeight(50);
                voteTable.setShowGrid(false);
                voteTable.setColumnSelectionAllowed(false);
                voteTable.setRowSelectionAllowed(true);
                voteTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                voteTable.setShowVerticalLines(false);
                voteTable.setShowHorizontalLines(false);
                voteTable.getTableHeader().setReorderingAllowed(false);
                scrollPane.setViewportView(voteTable);
                // The viewport and table are left transparent so the table image painted
                // underneath shows through.
                scrollPane.getViewport().setOpaque(false);
                voteTable.setOpaque(false);
                // Stops `setDataVector` in `majTableau` from rebuilding the columns, so the
                // renderers and widths set here survive each update.
                voteTable.setAutoCreateColumnsFromModel(false);
      }
        });
    }
  /**
   * Needs `tableModel` and `columnNames` from `prepareTableau`; `maj` calls it on the event
   * thread.
   */
  public void majTableau(Vector<Vector<Object>> lignes) {
    tableModel.setDataVector(lignes, columnNames);

}


    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {

        // The image is drawn before the superclass paint so the text lands on top of it.
        titleLabel = new JLabel(){
            @Override
             protected void paintComponent(Graphics g) {

                  if (titleImage != null) {
                       g.drawImage(titleImage, 0, 0, null);
                  }
                  super.paintComponent(g);
             }};
        // Paints the table image at its origin before its own contents.
        scrollPane = new javax.swing.JScrollPane(){
              @Override
             protected void paintComponent(Graphics g) {
                  
                  if (tableImage != null) {
                       g.drawImage(tableImage, 0, 0, null);
                  }
                  super.paintComponent(g);
             }
                };
        voteTable = new javax.swing.JTable(){
            @Override
            protected void paintComponent(Graphics g) {

                 if (tableImage != null) {
                      g.drawImage(tableImage, 0, 0, null);
                 }
                 super.paintComponent(g);
            }
        };
        voteButton = new javax.swing.JButton();
        choiceCombo = new javax.swing.JComboBox();

        // Replaced by the theme color in the constructor when there is no background image.
        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        titleLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
        titleLabel.setForeground(new java.awt.Color(255, 255, 255));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setText("Vote");
        titleLabel.setName("jl_vote");
        // Absolute bounds match the sizes the theme images are scaled to.
        add(titleLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 4, 330, 20));

        scrollPane.setBackground(new java.awt.Color(255, 255, 255));
        scrollPane.setName("jScrollPane1");

        // Placeholder four-column model, replaced by the two-column model in `prepareTableau`.
        voteTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        voteTable.setName("jt_liste");
        scrollPane.setViewportView(voteTable);

        add(scrollPane, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 330, 280));

        voteButton.setText("Voter");
        voteButton.setName("jb_choix1");
        // A height of -1 lets the layout use the button's preferred height.
        add(voteButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 330, 80, -1));

        // Placeholder items, replaced only for a disconnected-player vote.
        choiceCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        choiceCombo.setName("jcb_choix_vote");
        add(choiceCombo, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 330, 170, 23));

    }// </editor-fold>


    // Variables declaration - do not modify
    private javax.swing.JButton voteButton;
    private javax.swing.JComboBox choiceCombo;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JScrollPane scrollPane;
    private javax.swing.JTable voteTable;
    // End of variables declaration

}
