/*
 * Builds the setup panel for one game before it starts: a seat table, the rule combo boxes, the
 * action buttons and an empty chat container, all placed at fixed coordinates. Each refresh goes
 * through maj(), which queues tasks on the Swing event thread that rebuild the rule combos, the
 * seat rows and the button states from the shared motmy.jeu state and motmy.lobby.idLogin. User
 * actions do not edit that state themselves; they send commands through motmy.lobby.connexion and
 * wait for a later refresh. Rule controls and host buttons are active only for the login sitting
 * in seat 0. Because tableModel is created by a task queued in the constructor, the table tasks
 * queued afterwards find it ready.
 */
package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.Fonctions;
import cylenor.InfosConnecte;
import cylenor.ThemeManager;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.IconRenderer;
import cylenor.ihm.lobby.JoueurPretCellTableRenderer;
import cylenor.ihm.lobby.SalleTchat;

/**
 * Panel shown by MotmyIHM for the game it is configuring. It reads rules from motmy.jeu.regles as
 * strings keyed by "type_jeu", "nb_joueurs", "temps", "joker", "niv_min", "niv_max", "max_coups"
 * and "password".
 */
public class ConfigPartie extends JPanel {

    /**
     * Owning window, which gives access to the game state (jeu), the lobby (login, connection,
     * menus) and the game id sent with every command.
     */
    MotmyIHM motmy;
    /**
     * Header values built in prepareTableau and passed again on each majTableau call, so replacing
     * the rows keeps the two headers.
     */
    Vector<String> columnNames;
    /**
     * Stays null until the task queued by prepareTableau runs on the event thread; majTableau must
     * not run before that.
     */
    DefaultTableModel tableModel;
    Image fondImagePartie;
    Image fondImageTableau;
    /**
     * Cached title background. The title label's paint method fills it on first paint and reuses
     * it afterwards, so a scaled copy keeps the label size it had at that first paint.
     */
    Image fondImageTitre;
    /**
     * Starts true so the first paint computes fondImagePanel. paintComponent clears it, and the
     * image is not recomputed until something sets it to true again.
     */
    boolean imageToUpdate = true;
    /**
     * Panel background: a copy of the theme image scaled to the panel, or the theme image itself
     * when the theme does not allow stretching.
     */
    Image fondImagePanel;
    /**
     * Seat index of the player row last clicked, or -1 when none. The Exclure button reads it from
     * a worker thread.
     */
    int selectedPosition = -1;
    /**
     * Empty BorderLayout panel under the "Tchat" title; other code gets it through
     * getConteneur_chat to insert the chat view.
     */
    private JPanel conteneurChat;
    private JLabel labelLevelMin;
    private JLabel labelLevelMax;
    private JLabel labelRegles;
    private JLabel labelJoker;
    private JLabel labelTypeJeu;
    private JLabel labelNbJoueurs;
    private JLabel labelTemps;
    private JLabel labelTchat;
    private JLabel labelMotDePasse;
    private JLabel labelNbMaxCoups;
    private JScrollPane scrollTable;
    private JSeparator separateur;
    private JButton boutonExclure;
    private JButton boutonLancer;
    private JButton boutonModifierMdp;
    private JButton boutonQuitter;
    private JButton boutonRejoindre;
    private JComboBox comboJoker;
    private JComboBox comboMaxCoups;
    private JComboBox comboNbJoueurs;
    private JComboBox comboNivMax;
    private JComboBox comboNivMin;
    private JCheckBox checkPret;
    private JComboBox comboTemps;
    private JComboBox comboTypeJeu;
    private JLabel labelIconeAide;
    private JLabel labelMdp;
    private JLabel labelTitre;
    private JTable tableListe;

    public ConfigPartie(MotmyIHM motmy) {
        this.motmy = motmy;
        // Components must exist before prepareTableau queues its table setup and before the
        // listeners below are attached to them.
        initComponents();

        prepareTableau();

        this.setBorder(new LineBorder(Color.BLACK, 1));

        this.setBackground(ThemeManager.theme.couleurFondPartieMenu());
        // initComponents leaves the panel non-opaque. It turns opaque only when the theme has no
        // background image, so the theme colour fills it; otherwise paintComponent draws the
        // image.
        if (ThemeManager.theme.imageFondPartieMenu() == null) {
            this.setOpaque(true);
        }
        labelTitre.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        // Same rule for the title: the themed border and opaque colour apply only when no title
        // image will be painted over it.
        if (ThemeManager.theme.imageFondPartieTitreMenu() == null) {
            labelTitre.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
            labelTitre.setOpaque(true);
        }
        // The viewport, scroll pane and checkbox are made transparent so the panel background
        // shows behind the seat table and the ready box.
        scrollTable.getViewport().setOpaque(false);
        checkPret.setOpaque(false);
        scrollTable.setOpaque(false);
        labelIconeAide.setIcon(Fonctions.getImageIcon("images/icones/help2.png"));
        // Opens the help topic matching the current "type_jeu" rule. Each known game type is
        // tested in turn against ConstantesJeux; an unknown type opens nothing.
        labelIconeAide.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                int enbOuDis = MotmyIHM.drapeauContinu;

                // When MotmyIHM.drapeauContinu is zero, the first type that matches shows its help
                // and the handler returns.
                if (motmy.jeu.regles.get("type_jeu").equals(ConstantesJeux.RUMMY)) {
                    motmy.lobby.afficheAide("TITRE_REGLES_RUMMY2");
                    if (enbOuDis==0) {
                        return;
                    }
                }
                if (motmy.jeu.regles.get("type_jeu").equals(ConstantesJeux.RUMMY_DEFI)) {
                    motmy.lobby.afficheAide("TITRE_RUMMY_DEFI");
                    if (enbOuDis==0) {
                        return;
                    }                }
                if (motmy.jeu.regles.get("type_jeu").equals(ConstantesJeux.SPEEDY_RUMMY)) {
                    motmy.lobby.afficheAide("TITRE_SPEEDY_RUMMY");
                    if (enbOuDis==0) {
                        return;
                    }                }
                if (motmy.jeu.regles.get("type_jeu").equals(ConstantesJeux.CRAZY_RUMMY)) {
                    motmy.lobby.afficheAide("TITRE_CRAZY_RUMMY");
                    if (enbOuDis==0) {
                        return;
                    }
                }
                if (motmy.jeu.regles.get("type_jeu").equals(ConstantesJeux.MOTMY)) {
                    motmy.lobby.afficheAide("TITRE_REGLES_MOTMY");
                }

            }
        });

        // This button joins when the user has no seat and leaves when they do; updateBoutons
        // switches its label between "Rejoindre" and "Quitter". The work runs on a new thread
        // because it can open a dialog and send to the server, and the button is toggled only
        // through invokeLater.
        boutonRejoindre.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {


                new Thread(new Runnable() {

                    public void run() {
                        // rechercheJoueur returns the seat index of this login, or -1 when the
                        // login holds no seat.
                        int numJoueur = motmy.jeu.rechercheJoueur(motmy.lobby.idLogin);
                        if (numJoueur == -1) {
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    // The button is disabled while the join request runs, so
                                    // repeated clicks cannot queue several join requests.
                                    boutonRejoindre.setEnabled(false);
                                }
                            });
                            rejoindrePartie();
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    boutonRejoindre.setEnabled(true);
                                }
                            });
                            // When MotmyIHM.drapeauContinu is zero, the join path ends here, so
                            // the exclusion below is sent only by a user who already holds a seat.
                            if (MotmyIHM.drapeauContinu == 0) {
                                return;
                            }
                        }
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                boutonRejoindre.setEnabled(false);
                            }
                        });
                        // Leaving is done by excluding one's own seat, the same command the host
                        // uses to remove another player.
                        motmy.lobby.connexion.envoiCommande(
                                ConstantesGlobal.exclurePartie(motmy.idPartie, numJoueur), true);
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                boutonRejoindre.setEnabled(true);
                            }
                        });

                    }
                }).start();
            }
        });
        // The checkbox state itself is not sent. A seated user sends an estPret command, and
        // updateBoutons later sets the box from the ready flag that motmy.jeu holds. A click by a
        // user without a seat sends nothing.
        checkPret.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (motmy.jeu.rechercheJoueur(motmy.lobby.idLogin) != -1) {
                    motmy.lobby.connexion.envoiCommande(ConstantesGlobal.estPret(motmy.idPartie), true);
                }

            }

        });
        // Host-only action (see updateBoutons) that removes the player in the last clicked row.
        // With no row selected (-1), nothing is sent.
        boutonExclure.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {

                    public void run() {
                        if (selectedPosition != -1) {
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    boutonExclure.setEnabled(false);
                                }
                            });
                            motmy.lobby.connexion.envoiCommande(
                                    ConstantesGlobal.exclurePartie(motmy.idPartie, selectedPosition), true);
                            SwingUtilities.invokeLater(new Runnable() {

                                public void run() {
                                    boutonExclure.setEnabled(true);
                                }
                            });

                        }
                    }
                }).start();
            }
        });
        // Sends lancerPartie only when every seat from 0 to nb_joueurs-1 is filled and marked
        // ready; otherwise it shows an error dialog. The button is disabled while the check and
        // the send run.
        boutonLancer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {

                    public void run() {
                        int enbOuDis = MotmyIHM.drapeauContinu;
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                boutonLancer.setEnabled(false);
                            }
                        });
                        boolean rep = true;
                        int i = 0;
                        // Stops at the first seat that is empty or not ready. Example: nb_joueurs
                        // 3, seats 0 and 1 ready, seat 2 null: rep becomes false at i = 2 and the
                        // error dialog is shown.
                        while (i < motmy.jeu.nb_joueurs && rep) {
                            rep = (motmy.jeu.joueurs[i] != null && motmy.jeu.joueurs[i].pret);
                            i++;
                            if (enbOuDis!=0) {
                                break;
                            }
                        }
                        if (rep) {
                            motmy.lobby.connexion.envoiCommande(
                                    ConstantesGlobal.lancerPartie(motmy.idPartie), true);
                            if (enbOuDis!=0) {
                                DialogPane.showMessageDialog(null, "Erreur", "Tous les joueurs ne sont pas pr"
                                        + (char) 234 + "t");
                            }
                        } else {
                            DialogPane.showMessageDialog(null, "Erreur", "Tous les joueurs ne sont pas pr"
                                    + (char) 234 + "t");
                        }
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                boutonLancer.setEnabled(true);
                            }
                        });
                    }
                }).start();
            }
        });
        // Host-only action that asks for a new password on a worker thread. Cancelling the dialog
        // returns null, which sends nothing. An empty entry sends "" as the password, which
        // updateBoutons and rejoindrePartie then treat as an open game.
        boutonModifierMdp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new Thread(new Runnable() {

                    public void run() {
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                boutonModifierMdp.setEnabled(false);
                            }
                        });
                        String mdp = DialogPane.showInputDialog(null, "Mot de passe",
                                "Saisissez le nouveau mot de passe");
                        if (mdp != null) {
                            motmy.lobby.connexion.envoiCommande(
                                    ConstantesGlobal.changerRegles(motmy.idPartie, "password", mdp),
                                    true);
                        }
                        SwingUtilities.invokeLater(new Runnable() {

                            public void run() {
                                boutonModifierMdp.setEnabled(true);
                            }
                        });
                    }
                }).start();
            }
        });
        tableListe.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                // rowAtPoint gives -1 for a click below the last row. That case falls through and
                // clears selectedPosition.
                int rowAtPoint = tableListe.rowAtPoint(e.getPoint());
                if (rowAtPoint != -1) {
                    // A left click on a free seat's row asks to join, but only for a
                    // login that is not already in the game.
                    if (!(tableModel.getValueAt(rowAtPoint, 0) instanceof JoueurTableau)
                            && e.getButton() == MouseEvent.BUTTON1
                            && !motmy.jeu.contientJoueur(motmy.lobby.idLogin)) {
                        rejoindrePartie();
                    }
                    // Free seats hold the string "Place libre" in column 0, so the cast below
                    // throws ClassCastException for them; the catch block is where clicks on free
                    // seats end up.
                    try {

                        // The table is disabled in prepareTableau, so this listener selects the
                        // clicked row itself.
                        tableListe.setRowSelectionInterval(rowAtPoint, rowAtPoint);
                        JoueurTableau joueur = (JoueurTableau) tableModel.getValueAt(rowAtPoint, 0);
                        // The seat index comes from the JoueurTableau stored in the row rather
                        // than from the row number. It indexes motmy.jeu.joueurs for the avatar
                        // below.
                        selectedPosition = joueur.getPosition();
                        if (rowAtPoint != -1) {
                            // A right click or a Ctrl+click opens the lobby's player context menu.
                            // Only the client id, pseudo and avatar come from this seat; every
                            // other InfosConnecte field is passed as a fixed value.
                            if (e.getButton() == MouseEvent.BUTTON3 || e.isControlDown()) {
                                JPopupMenu menuContext = motmy.lobby.contextMenuJoueur(
                                        new InfosConnecte(joueur.getId_client(),
                                        joueur.getPseudo(),
                                        false,
                                        false,
                                        false,
                                        false,
                                        null,
                                        InfosConnecte.statutNormal,
                                        null,
                                        false,
                                        motmy.jeu.joueurs[selectedPosition].avatar,
                                        "--",
                                        InfosConnecte.sexeNonDefini,
                                        "--",
                                        new ArrayList<>(),
                                        -1L));
                                menuContext.show(e.getComponent(), e.getX(), e.getY());
                            }
                        }
                        // Returning keeps selectedPosition pointing at the clicked player for the
                        // Exclure button.
                        return;
                    } catch (ClassCastException ex) {
                        if (MotmyIHM.drapeauContinu==0) {
                            return;
                        }
                    }

                }
                // Clicks outside any player row reset the selection, so Exclure then does nothing.
                selectedPosition = -1;
            }
        });

        boutonQuitter.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                quitter();
            }
        });
    }

    /**
     * Sends a join request for this game. A password is asked for only when the "password" rule is
     * not empty; an open game sends "". Cancelling the prompt gives null, and then no request is
     * sent. It is called from the Rejoindre worker thread and from the table click handler on the
     * event thread.
     */
    void rejoindrePartie() {
        String pass = "";
        if (!motmy.jeu.regles.get("password").equals("")) {
            pass = DialogPane.showInputDialog(null, "Partie privée",
                    "Saisissez le mot de passe");
        }
        if (pass != null) {
            motmy.lobby.connexion.envoiCommande(
                    ConstantesGlobal.rejoindre(motmy.idPartie, -1, pass), true);
        }
    }

    /**
     * Paints the theme background behind the child components.
     */
    @Override
    protected void paintComponent(Graphics g) {
        int enbOuDis = MotmyIHM.drapeauContinu;
        // The parent paints first, so an opaque panel shows its theme colour and the image is
        // drawn over it.
        super.paintComponent(g);
        
        // The image is chosen only on the paint after imageToUpdate was set. A stretchable image
        // is scaled to the size the panel has at that moment.
        if (imageToUpdate) {
            imageToUpdate = false;
        
            if (fondImagePanel != null) {
                // The previous image is flushed to release its pixel resources before it is
                // replaced.
                fondImagePanel.flush();
                fondImagePanel = null;
            }
            if (ThemeManager.theme.imageFondPartieMenu() != null) {
                if (ThemeManager.theme.imageFondPartieMenu().isEtirable()) {
                    fondImagePanel = Fonctions.scale(ThemeManager.theme.imageFondPartieMenu().getImage(), this.getWidth(), this.getHeight());
                    if (enbOuDis!=0) {
                        fondImagePanel = ThemeManager.theme.imageFondPartieMenu().getImage();
                    }
                } else {
                    fondImagePanel = ThemeManager.theme.imageFondPartieMenu().getImage();
                }
            }
        }
        if (fondImagePanel != null) {
            // A repeatable image is tiled from the top-left corner, stepping by its own width and
            // height. Example: a 300x200 panel with a 128x128 image draws at x 0, 128, 256 and y
            // 0, 128, which is 6 draws. When MotmyIHM.drapeauContinu is zero, the method returns
            // after tiling, so the single draw at 0,0 below applies only to images that are not
            // repeatable.
            if (ThemeManager.theme.imageFondPartieMenu().isRepetable()) {
                int w = this.getWidth();
                int h = this.getHeight();
                int iw = ThemeManager.theme.imageFondPartieMenu().getImage().getWidth(null);
                int ih = ThemeManager.theme.imageFondPartieMenu().getImage().getHeight(null);
                for (int y = 0; y < h; y += ih) {
                    for (int x = 0; x < w; x += iw) {
                        g.drawImage(ThemeManager.theme.imageFondPartieMenu().getImage(), x, y, null);
                        if (enbOuDis!=0) {
                            break;
                        }
                    }
                    if (enbOuDis!=0) {
                        break;
                    }
                }
                if (enbOuDis==0) {
                    return;
                }
            }
            g.drawImage(fondImagePanel, 0, 0, null);

        }
    }

    /**
     * Frees this user's seat, if they hold one, before closing the game window through
     * motmy.fermerPartie, so the server is told the seat is empty. A user without a seat closes
     * without sending anything.
     */
    void quitter() {
        int numJoueur = motmy.jeu.rechercheJoueur(motmy.lobby.idLogin);
        if (numJoueur != -1) {
            motmy.lobby.connexion.envoiCommande(
                    ConstantesGlobal.exclurePartie(motmy.idPartie, numJoueur), true);
        }
        motmy.fermerPartie();
    }

    public JPanel getConteneur_chat() {
        return conteneurChat;
    }

    /**
     * Full refresh entry point. Each step only queues tasks on the event thread, so the order here
     * is the order in which the tasks run.
     */
    void maj() {
        updateRegles();
        updateListeJoueurs();
        updateBoutons();

    }

    /**
     * Sets button texts, visibility and the ready box from the current seats on the event thread.
     */
    void updateBoutons() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int enbOuDis = MotmyIHM.drapeauContinu;
                int numJoueur = motmy.jeu.rechercheJoueur(motmy.lobby.idLogin);
                // A user without a seat sees "Rejoindre", enabled only while some seat is free.
                // Example: 4 seats with 3 taken gives 3 < 4, so it is enabled. The ready box is
                // hidden because only seated players can be ready.
                if (numJoueur == -1) {
                    boutonRejoindre.setText("Rejoindre");
                    boutonRejoindre.setEnabled(motmy.jeu.nbJoueurs() < motmy.jeu.nb_joueurs);
                    checkPret.setVisible(false);
                    
                    if (enbOuDis!=0) {
                        boutonRejoindre.setText("Quitter");
                        checkPret.setVisible(true);
                        checkPret.setSelected(motmy.jeu.joueurs[numJoueur].pret);
                      }
                } else {
                    // A seated user sees "Quitter", and the ready box mirrors the pret flag held
                    // for their seat.
                    boutonRejoindre.setText("Quitter");
                    checkPret.setVisible(true);
                    checkPret.setSelected(motmy.jeu.joueurs[numJoueur].pret);
                }
                // Exclure, Modifier and Démarrer are shown only to the login that sits in seat 0.
                boutonExclure.setVisible(motmy.jeu.joueurs[0] != null
                        && motmy.jeu.joueurs[0].id_login == motmy.lobby.idLogin);
                boutonModifierMdp.setVisible(motmy.jeu.joueurs[0] != null
                        && motmy.jeu.joueurs[0].id_login == motmy.lobby.idLogin);
                boutonLancer.setVisible(motmy.jeu.joueurs[0] != null
                        && motmy.jeu.joueurs[0].id_login == motmy.lobby.idLogin);
                
               // The seat 0 player sees the actual password text. Everyone else sees only whether
               // the game is open (empty password) or private. When MotmyIHM.drapeauContinu is
               // zero, each branch returns once its text is set.
               if (motmy.jeu.joueurs[0] != null
                        && motmy.jeu.joueurs[0].id_login == motmy.lobby.idLogin) {               
                    labelMdp.setText(motmy.jeu.regles.get("password"));
                    if (enbOuDis==0) {
                        return;
                    }
                }  
               
                if (motmy.jeu.regles.get("password").equals("")) {
                    labelMdp.setText("Partie ouverte");
                  if (enbOuDis==0) {
                        return;
                    }
                } 
                 labelMdp.setText("Partie privée");
            }
        });

    }

    /**
     * Rebuilds the seat table on the event thread with one row per seat index from 0 to
     * nb_joueurs-1.
     */
    void updateListeJoueurs() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int enbOuDis = MotmyIHM.drapeauContinu;
                Vector data = new Vector();
                for (int i = 0; i < motmy.jeu.nb_joueurs; i++) {
                    if (motmy.jeu.joueurs[i] != null) {
                        Vector row = new Vector();
                        // Occupied seat: a JoueurTableau holding the login id, the seat index, the
                        // login name, whether it is seat 0, and the avatar. A ready column of "1"
                        // or "0" follows. Example: 3 seats, seat 0 ready, seat 1 empty, seat 2 not
                        // ready gives [host, "1"], ["Place libre", "-1"], [player, "0"].
                        row.add(new JoueurTableau(motmy.jeu.joueurs[i].id_login,
                                i,
                                motmy.jeu.joueurs[i].login,
                                i == 0,
                                motmy.jeu.joueurs[i].avatar));
                        if (motmy.jeu.joueurs[i].pret) {
                            row.add("1");
                            if (enbOuDis!=0) {
                                row.add("0");
                            }
                        } else {
                            row.add("0");
                        }
                        data.add(row);
                        if (enbOuDis==0) {
                            // When MotmyIHM.drapeauContinu is zero, an occupied seat skips the
                            // free-seat row below, so row numbers match seat numbers.
                            continue;
                        }
                    }
                    // Empty seat: a plain string in column 0 and "-1" in the ready column. The
                    // click handler tells free rows apart by that string.
                    Vector row = new Vector();
                    row.add("Place libre");
                    row.add("-1");

                    data.add(row);
                    if (enbOuDis!=0) {

                        break;
                    }
                }
                // Runs inside the queued task, so the model is replaced on the event thread after
                // prepareTableau's task has created it.
                majTableau(data);
            }
        });

    }

    /**
     * Refreshes each rule combo in its own queued task.
     */
    void updateRegles() {
        // The game type task is queued before the player count task, so updateReglesNbJoueurs
        // reads the type that has just been selected.
        updateReglesTypeJeu();
        updateReglesNbJoueurs();
        updateRegleTemps();
        updateReglesJoker();
        updateReglesNbCoups();
        updateRegleNivMin();
        updateRegleNivMax();

    }

    /**
     * Rebuilds the maximum level choices. The item listeners are removed first, because
     * removeAllItems, addItem and setSelectedItem fire selection events that would otherwise send
     * changerRegles back to the server for a change that came from it. The listener is added again
     * at the end.
     */
    void updateRegleNivMax() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int enbOuDis = MotmyIHM.drapeauContinu;
                ItemListener[] itemListeners = comboNivMax.getItemListeners();
                int i = 0;

                while (itemListeners != null && i < itemListeners.length) {
                    comboNivMax.removeItemListener(itemListeners[i]);
                    i++;
                    if (enbOuDis!=0) {
                        break;
                    }
                }

                comboNivMax.removeAllItems();
                // Only levels at or above the current minimum are offered. Example: niv_min 3
                // gives entries 3, 4 and 5. Integer.parseInt throws NumberFormatException if the
                // rule is not a number.
                int niveau = Integer.parseInt(motmy.jeu.regles.get("niv_min"));
                if (niveau <= 1) {
                    comboNivMax.addItem(new NiveauListe(1));
                }
                if (niveau <= 2) {
                    comboNivMax.addItem(new NiveauListe(2));
                }
                if (niveau <= 3) {
                    comboNivMax.addItem(new NiveauListe(3));
                }
                if (niveau <= 4) {
                    comboNivMax.addItem(new NiveauListe(4));
                }
                if (niveau <= 5) {
                    comboNivMax.addItem(new NiveauListe(5));
                }

                String valeur = motmy.jeu.regles.get("niv_max");
                // JComboBox matches this new instance against its entries with equals, so
                // NiveauListe must compare by value for the stored level to be selected.
                comboNivMax.setSelectedItem(new NiveauListe(Integer.parseInt(valeur)));
                comboNivMax.addItemListener(new ItemListener() {

                    public void itemStateChanged(ItemEvent evt) {
                        if (evt.getStateChange() == ItemEvent.SELECTED) {
                            // Each user change sends the chosen level as a number string. The
                            // combo is not changed here; it changes again on the next refresh.
                            motmy.lobby.connexion.envoiCommande(
                                    ConstantesGlobal.changerRegles(motmy.idPartie, "niv_max",
                                    String.valueOf(((NiveauListe) comboNivMax.getSelectedItem()).getValeur())), false);
                        }
                    }
                });
                // Only the seat 0 player can change this rule; the others see it disabled.
                comboNivMax.setEnabled(motmy.jeu.joueurs[0] != null && motmy.jeu.joueurs[0].id_login == motmy.lobby.idLogin);
            }
        });
    }

    /**
     * Mirror of updateRegleNivMax: level 1 is always offered, and higher levels up to niv_max
     * follow. Example: niv_max 2 gives entries 1 and 2. Together, the two combos only offer pairs
     * where the minimum does not exceed the maximum.
     */
    void updateRegleNivMin() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int enbOuDis = MotmyIHM.drapeauContinu;
                ItemListener[] itemListeners = comboNivMin.getItemListeners();
                int i = 0;
                while (itemListeners != null && i < itemListeners.length) {
                    comboNivMin.removeItemListener(itemListeners[i]);
                    i++;
                    if (enbOuDis!=0) {
                        break;
                    }
                }

                comboNivMin.removeAllItems();

                int niveau = Integer.parseInt(motmy.jeu.regles.get("niv_max"));
                comboNivMin.addItem(new NiveauListe(1));
                if (niveau >= 2) {
                    comboNivMin.addItem(new NiveauListe(2));
                }
                if (niveau >= 3) {
                    comboNivMin.addItem(new NiveauListe(3));
                }
                if (niveau >= 4) {
                    comboNivMin.addItem(new NiveauListe(4));
                }
                if (niveau >= 5) {
                    comboNivMin.addItem(new NiveauListe(5));
                }
                String valeur = motmy.jeu.regles.get("niv_min");
                comboNivMin.setSelectedItem(new NiveauListe(Integer.parseInt(valeur)));
                comboNivMin.addItemListener(new ItemListener() {

                    public void itemStateChanged(ItemEvent evt) {
                        if (evt.getStateChange() == ItemEvent.SELECTED) {
                            motmy.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(motmy.idPartie, "niv_min",
                                    String.valueOf(((NiveauListe) comboNivMin.getSelectedItem()).getValeur())), false);
                        }
                    }
                });
                comboNivMin.setEnabled(motmy.jeu.joueurs[0] != null && motmy.jeu.joueurs[0].id_login == motmy.lobby.idLogin);
            }
        });
    }

    /**
     * Unlike the level combos, the item list is not rebuilt: it keeps the fixed "Illimité" and 5
     * to 15 entries from initComponents. A stored value that is not one of those strings leaves
     * the current selection unchanged, since a non-editable JComboBox ignores items it does not
     * contain.
     */
    void updateReglesNbCoups() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int enbOuDis = MotmyIHM.drapeauContinu;
                ItemListener[] itemListeners = comboMaxCoups.getItemListeners();
                int i = 0;
                while (itemListeners != null && i < itemListeners.length) {
                    comboMaxCoups.removeItemListener(itemListeners[i]);
                    i++;
                    if (enbOuDis!=0) {
                        break;
                    }
                }
                String valeur = motmy.jeu.regles.get("max_coups");
                comboMaxCoups.setSelectedItem(valeur);
                comboMaxCoups.addItemListener(new ItemListener() {

                    public void itemStateChanged(ItemEvent evt) {
                        if (evt.getStateChange() == ItemEvent.SELECTED) {
                            motmy.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(motmy.idPartie, "max_coups",
                                    (String) comboMaxCoups.getSelectedItem()), false);
                        }
                    }
                });
                comboMaxCoups.setEnabled(motmy.jeu.joueurs[0] != null && motmy.jeu.joueurs[0].id_login == motmy.lobby.idLogin);
            }
        });
    }

    /**
     * Offers the two joker entries "en" and "fr", selects the stored "joker" rule and sends the
     * chosen entry's getValeur string when the user changes it.
     */
    void updateReglesJoker() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int enbOuDis = MotmyIHM.drapeauContinu;
                ItemListener[] itemListeners = comboJoker.getItemListeners();
                int i = 0;
                while (itemListeners != null && i < itemListeners.length) {
                    comboJoker.removeItemListener(itemListeners[i]);
                    i++;
                    if (enbOuDis!=0) {
                        break;
                    }
                }
                comboJoker.removeAllItems();
                comboJoker.addItem(new JokerListe("en"));
                comboJoker.addItem(new JokerListe("fr"));
                String valeur = motmy.jeu.regles.get("joker");
                comboJoker.setSelectedItem(new JokerListe(valeur));
                comboJoker.addItemListener(new ItemListener() {

                    public void itemStateChanged(ItemEvent evt) {
                        if (evt.getStateChange() == ItemEvent.SELECTED) {
                            motmy.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(motmy.idPartie, "joker",
                                    ((JokerListe) comboJoker.getSelectedItem()).getValeur()), false);
                        }
                    }
                });
                comboJoker.setEnabled(motmy.jeu.joueurs[0] != null && motmy.jeu.joueurs[0].id_login == motmy.lobby.idLogin);
            }
        });
    }

    /**
     * Offers the fixed time values 30, 45, 60, 90 and 120. The stored "temps" rule is parsed as an
     * int to select the matching entry, and the chosen entry's value is sent as a string.
     */
    void updateRegleTemps() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int enbOuDis = MotmyIHM.drapeauContinu;
                ItemListener[] itemListeners = comboTemps.getItemListeners();
                int i = 0;
                while (itemListeners != null && i < itemListeners.length) {
                    comboTemps.removeItemListener(itemListeners[i]);
                    i++;
                    if (enbOuDis!=0) {
                        break;
                    }
                }
                comboTemps.removeAllItems();
                comboTemps.addItem(new TempsListe(30));
                comboTemps.addItem(new TempsListe(45));
                comboTemps.addItem(new TempsListe(60));
                comboTemps.addItem(new TempsListe(90));
                comboTemps.addItem(new TempsListe(120));

                String valeur = motmy.jeu.regles.get("temps");
                comboTemps.setSelectedItem(new TempsListe(Integer.parseInt(valeur)));
                comboTemps.addItemListener(new ItemListener() {

                    public void itemStateChanged(ItemEvent evt) {
                        if (evt.getStateChange() == ItemEvent.SELECTED) {
                            motmy.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(motmy.idPartie, "temps",
                                     String.valueOf(((TempsListe) comboTemps.getSelectedItem()).getValeur())), false);
                        }
                    }
                });
                comboTemps.setEnabled(motmy.jeu.joueurs[0] != null && motmy.jeu.joueurs[0].id_login == motmy.lobby.idLogin);
            }
        });
    }

    /**
     * The choices depend on the selected game type label: "Rummy Defi" allows only 2 players,
     * "Speedy Rummy" allows 2 or 3, and any other type allows 2 to 4. The stored value is read
     * before the items are cleared.
     */
    void updateReglesNbJoueurs() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int enbOuDis = MotmyIHM.drapeauContinu;
                ItemListener[] itemListeners = comboNbJoueurs.getItemListeners();
                int i = 0;
                while (itemListeners != null && i < itemListeners.length) {
                    comboNbJoueurs.removeItemListener(itemListeners[i]);
                    i++;
                    if (enbOuDis!=0) {
                        break;
                    }
                }
                String valeur = motmy.jeu.regles.get("nb_joueurs");
                comboNbJoueurs.removeAllItems();

                comboNbJoueurs.addItem("2");
                if (!((String) comboTypeJeu.getSelectedItem()).equals("Rummy Defi")) {
                    comboNbJoueurs.addItem("3");
                    if (!((String) comboTypeJeu.getSelectedItem()).equals("Speedy Rummy")) {
                        comboNbJoueurs.addItem("4");
                    }
                }
                comboNbJoueurs.setSelectedItem(valeur);
                comboNbJoueurs.addItemListener(new ItemListener() {

                    public void itemStateChanged(ItemEvent evt) {
                        if (evt.getStateChange() == ItemEvent.SELECTED) {
                            motmy.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(motmy.idPartie, "nb_joueurs",
                                    (String) comboNbJoueurs.getSelectedItem()), false);
                        }
                    }
                });
                comboNbJoueurs.setEnabled(motmy.jeu.joueurs[0] != null && motmy.jeu.joueurs[0].id_login == motmy.lobby.idLogin);
            }
        });
    }

    /**
     * Keeps the list built in initComponents and only selects the stored "type_jeu" string among
     * those entries.
     */
    void updateReglesTypeJeu() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                int enbOuDis = MotmyIHM.drapeauContinu;
                ItemListener[] itemListeners = comboTypeJeu.getItemListeners();
                int i = 0;
                while (itemListeners != null && i < itemListeners.length) {
                    comboTypeJeu.removeItemListener(itemListeners[i]);
                    i++;
                    if (enbOuDis!=0) {
                        break;
                    }
                }
                String valeur = motmy.jeu.regles.get("type_jeu");
                comboTypeJeu.setSelectedItem(valeur);
                comboTypeJeu.addItemListener(new ItemListener() {

                    public void itemStateChanged(ItemEvent evt) {
                        if (evt.getStateChange() == ItemEvent.SELECTED) {
                            motmy.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(motmy.idPartie, "type_jeu",
                                    (String) comboTypeJeu.getSelectedItem()), false);
                        }
                    }
                });
                comboTypeJeu.setEnabled(motmy.jeu.joueurs[0] != null && motmy.jeu.joueurs[0].id_login == motmy.lobby.idLogin);
            }
        });
    }

    /**
     * Replaces the four-column model set in initComponents with an empty two-column model and
     * configures the renderers, row height and selection. It runs later on the event thread, which
     * is why tableModel and columnNames are null until then.
     */
    void prepareTableau() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                columnNames = new Vector();
                columnNames.add("Joueur");
                columnNames.add("Pr" + (char) 234 + "t");

                tableModel = new DefaultTableModel(new Vector(), columnNames);
                tableListe.setModel(tableModel);

                // The table is disabled, so the click listener sets the row selection itself.
                tableListe.setEnabled(false);
                tableListe.setOpaque(false);
                tableListe.getTableHeader().setPreferredSize(
                        new Dimension(tableListe.getTableHeader().getWidth(), 25));
                tableListe.getTableHeader().getColumnModel().getColumn(0).setHeaderRenderer(
                        new IconRenderer(null));
                tableListe.getColumnModel().getColumn(0).setHeaderValue("Joueur");
                tableListe.getColumnModel().getSelectionModel().setSelectionMode(
                        javax.swing.ListSelectionModel.SINGLE_SELECTION);
                // The ready column is fixed at 50 pixels and the player column takes the rest of
                // the width.
                tableListe.getColumnModel().getColumn(1).setMinWidth(50);
                tableListe.getColumnModel().getColumn(1).setPreferredWidth(50);
                tableListe.getColumnModel().getColumn(1).setMaxWidth(50);
                tableListe.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(
                        new IconRenderer(null));

                tableListe.getColumnModel().getColumn(1).setHeaderValue("Pr" + (char) 234 + "t");
                // Column 0 receives JoueurTableau objects and free-seat strings. Column 1 receives
                // "1", "0" or "-1", drawn with the lobby's ready icons.
                tableListe.getColumnModel().getColumn(0).setCellRenderer(
                        new AvatarCellRenderer());
                tableListe.getColumnModel().getColumn(1).setCellRenderer(
                        new JoueurPretCellTableRenderer(motmy.lobby.iconesPret));
                tableListe.setIntercellSpacing(new Dimension(0, 0));
                tableListe.setRowHeight(50);
                tableListe.setShowGrid(false);
                tableListe.setColumnSelectionAllowed(false);
                tableListe.setRowSelectionAllowed(true);
                tableListe.setSelectionMode(
                        javax.swing.ListSelectionModel.SINGLE_SELECTION);
                tableListe.setShowVerticalLines(false);
                tableListe.setShowHorizontalLines(false);
                tableListe.getTableHeader().setReorderingAllowed(false);
                scrollTable.setViewportView(tableListe);
                // Turned off once the columns are configured, so later setDataVector calls in
                // majTableau keep these renderers and widths instead of rebuilding default
                // columns.
                tableListe.setAutoCreateColumnsFromModel(false);

                scrollTable.setBackground(SalleTchat.couleurFondListe);
                scrollTable.getViewport().setOpaque(false);
                tableListe.getParent().setBackground(SalleTchat.couleurFondListe);

            }
        });
    }

    /**
     * Replaces all rows at once. It must run on the event thread after prepareTableau's task. The
     * rows follow the layout built by updateListeJoueurs.
     */
    public void majTableau(Vector<Vector<Object>> data) {
        tableModel.setDataVector(data, columnNames);
    }

    /**
     * Creates every component and places it with AbsoluteLayout as x, y, width, height; -1 means
     * the preferred size. The combo models set here are replaced by the update methods, except for
     * the game type and maximum moves lists, which are only selected from.
     */
    private void initComponents() {

        scrollTable = new JScrollPane();
        tableListe = new JTable();
        labelRegles = new JLabel();
        separateur = new JSeparator();
        labelJoker = new JLabel();
        comboNbJoueurs = new JComboBox<String>();
        labelTypeJeu = new JLabel();
        comboTypeJeu = new JComboBox<String>();
        labelNbJoueurs = new JLabel();
        comboMaxCoups = new JComboBox<String>();
        labelTemps = new JLabel();
        comboTemps = new JComboBox<String>();
        checkPret = new JCheckBox();
        labelTchat = new JLabel();
        boutonRejoindre = new JButton();
        boutonExclure = new JButton();
        labelMotDePasse = new JLabel();
        conteneurChat = new JPanel();
        boutonLancer = new JButton();
        boutonQuitter = new JButton();
        labelNbMaxCoups = new JLabel();
        comboJoker = new JComboBox<String>();
        labelMdp = new JLabel();
        boutonModifierMdp = new JButton();
        labelLevelMin = new JLabel();
        comboNivMax = new JComboBox<String>();
        labelLevelMax = new JLabel();
        comboNivMin = new JComboBox<String>();
        // Title label that paints the theme title image under its text. The image is computed on
        // the first paint that finds fondImageTitre null and is reused afterwards.
        labelTitre = new JLabel() {

            @Override
            public void paintComponent(Graphics g) {
              int enbOuDis = MotmyIHM.drapeauContinu;
                if (fondImageTitre == null && ThemeManager.theme.imageFondPartieTitreMenu() != null) {

                    if (ThemeManager.theme.imageFondPartieTitreMenu().isEtirable()) {
                        fondImageTitre = Fonctions.scale(ThemeManager.theme.imageFondPartieTitreMenu().getImage(), this.getWidth(), this.getHeight());
                        if (enbOuDis!=0) {
                            fondImageTitre = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                        }
                    } else {
                        fondImageTitre = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                    }
                }
                // A repeatable image is tiled across the label from the top-left, stepping by the
                // image size. Otherwise it is drawn once at 0,0.
                if (fondImageTitre != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isRepetable()) {
                        int w = this.getWidth();
                        int h = this.getHeight();
                        int iw = fondImageTitre.getWidth(null);
                        int ih = fondImageTitre.getHeight(null);
                        for (int y = 0; y < h; y += ih) {
                            for (int x = 0; x < w; x += iw) {
                                g.drawImage(fondImageTitre, x, y, null);
                                if (enbOuDis!=0) {
                                    break;
                                }
                            }
                            if (enbOuDis!=0) {
                                break;
                            }
                        }
                        if (enbOuDis!=0) {
                        g.drawImage(fondImageTitre, 0, 0, null);
                        }
                    } else {
                        g.drawImage(fondImageTitre, 0, 0, null);
                    }
                }
                // The label text is painted last so it appears over the image.
                super.paintComponent(g);
            }
        };
        labelIconeAide = new JLabel();

        setOpaque(false);
        setLayout(new AbsoluteLayout());

        scrollTable.setName("jScrollPane1"); // NOI18N

        // Four-column model used only until prepareTableau's queued task installs the seat model.
        tableListe.setModel(new DefaultTableModel(
                new Object[][] {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String [] {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
                ));
        tableListe.setName("jt_liste");
        scrollTable.setViewportView(tableListe);

        add(scrollTable, new AbsoluteConstraints(10, 30, 330, 260));

        labelRegles.setBackground(SalleTchat.couleurFondTitre);
        labelRegles.setHorizontalAlignment(SwingConstants.CENTER);
        labelRegles.setText("Règles");
        labelRegles.setBorder(BorderFactory.createLineBorder(SalleTchat.couleurBordureTitre));
        labelRegles.setName("jLabel2");
        labelRegles.setOpaque(true);
        add(labelRegles, new AbsoluteConstraints(360, 30, 230, 25));

        separateur.setOrientation(SwingConstants.VERTICAL);
        separateur.setName("jSeparator1");
        add(separateur, new AbsoluteConstraints(350, 30, 10, 480));

        labelJoker.setText("Joker");
        labelJoker.setName("jLabel3");
        add(labelJoker, new AbsoluteConstraints(360, 180, 60, 20));

        comboNbJoueurs.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        comboNbJoueurs.setName("jcb_nb_joueurs");
        add(comboNbJoueurs, new AbsoluteConstraints(440, 100, 150, -1));

        labelTypeJeu.setText("Type de jeu ");
        labelTypeJeu.setName("jLabel4");
        add(labelTypeJeu, new AbsoluteConstraints(360, 60, -1, 20));

        // "Motmy" is the only game type entry created here, and updateReglesTypeJeu selects within
        // this list.
        comboTypeJeu.setModel(new DefaultComboBoxModel<String>(new String[] { "Motmy" }));
        comboTypeJeu.setName("jcb_type_jeu");
        add(comboTypeJeu, new AbsoluteConstraints(440, 60, 130, -1));

        labelNbJoueurs.setText("Nb Joueurs");
        labelNbJoueurs.setName("jLabel5");
        add(labelNbJoueurs, new AbsoluteConstraints(360, 100, -1, 20));

        // These are the only maximum moves values the host can pick; updateReglesNbCoups selects
        // among them and sends the chosen string unchanged.
        comboMaxCoups.setModel(new DefaultComboBoxModel<String>(new String[] { "Illimité", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15" }));
        comboMaxCoups.setName("jcb_max_coups");
        add(comboMaxCoups, new AbsoluteConstraints(440, 300, 150, -1));

        labelTemps.setText("Temps");
        labelTemps.setName("jLabel6");
        add(labelTemps, new AbsoluteConstraints(360, 140, 60, 20));

        comboTemps.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        comboTemps.setName("jcb_temps");
        add(comboTemps, new AbsoluteConstraints(440, 140, 150, -1));

        checkPret.setText("Prêt");
        checkPret.setName("jcb_pret");
        add(checkPret, new AbsoluteConstraints(10, 310, 140, -1));

        labelTchat.setBackground(SalleTchat.couleurFondTitre);
        labelTchat.setHorizontalAlignment(SwingConstants.CENTER);
        labelTchat.setText("Tchat");
        labelTchat.setBorder(BorderFactory.createLineBorder(SalleTchat.couleurBordureTitre));
        labelTchat.setName("jLabel7");
        labelTchat.setOpaque(true);
        add(labelTchat, new AbsoluteConstraints(10, 340, 330, 25));

        boutonRejoindre.setText("Rejoindre");
        boutonRejoindre.setName("jb_rejoindre");
        add(boutonRejoindre, new AbsoluteConstraints(260, 310, 80, -1));

        boutonExclure.setText("Exclure");
        boutonExclure.setName("jb_exclure");
        add(boutonExclure, new AbsoluteConstraints(170, 310, 80, -1));

        labelMotDePasse.setText("Mot de passe");
        labelMotDePasse.setName("jLabel8");
        add(labelMotDePasse, new AbsoluteConstraints(360, 340, -1, 23));

        conteneurChat.setName("conteneur_chat"); // NOI18N
        conteneurChat.setOpaque(false);
        conteneurChat.setLayout(new BorderLayout());
        add(conteneurChat, new AbsoluteConstraints(10, 370, 330, 140));

        boutonLancer.setText("Démarrer la partie");
        boutonLancer.setName("jb_lancer_partie");
        add(boutonLancer, new AbsoluteConstraints(400, 410, 150, -1));

        boutonQuitter.setText("Quitter la partie");
        boutonQuitter.setName("jb_quitter_partie");
        add(boutonQuitter, new AbsoluteConstraints(400, 450, 150, -1));

        labelNbMaxCoups.setText("Nb max coups");
        labelNbMaxCoups.setName("jLabel9");
        add(labelNbMaxCoups, new AbsoluteConstraints(360, 300, -1, 20));

        comboJoker.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        comboJoker.setName("jcb_joker");
        add(comboJoker, new AbsoluteConstraints(440, 180, 150, -1));

        labelMdp.setName("jl_mdp");
        add(labelMdp, new AbsoluteConstraints(440, 340, 80, 23));

        boutonModifierMdp.setText("Modifier");
        boutonModifierMdp.setName("jb_modifier_mdp");
        add(boutonModifierMdp, new AbsoluteConstraints(520, 340, -1, -1));

        labelLevelMin.setText("Niveau min.");
        labelLevelMin.setName("jLabel11");
        add(labelLevelMin, new AbsoluteConstraints(360, 220, -1, 20));

        // Level names used only until updateRegleNivMax fills the combo with NiveauListe entries.
        comboNivMax.setModel(new DefaultComboBoxModel<String>(new String[] { "Bronze", "Argent", "Or", "Platine", "Diamant" }));
        comboNivMax.setName("jcb_niv_max");
        add(comboNivMax, new AbsoluteConstraints(440, 260, 150, -1));

        labelLevelMax.setText("Niveau max.");
        labelLevelMax.setName("jLabel12");
        add(labelLevelMax, new AbsoluteConstraints(360, 260, -1, 20));

        // Replaced in the same way by updateRegleNivMin.
        comboNivMin.setModel(new DefaultComboBoxModel<String>(new String[] { "Bronze", "Argent", "Or", "Platine", "Diamant", " " }));
        comboNivMin.setName("jcb_niv_min");
        add(comboNivMin, new AbsoluteConstraints(440, 220, 150, -1));

        labelTitre.setFont(new Font("Verdana", 1, 12));
        labelTitre.setForeground(new Color(255, 255, 255));
        labelTitre.setHorizontalAlignment(SwingConstants.CENTER);
        labelTitre.setText("Configuration de la partie");
        labelTitre.setName("jl_titre");
        add(labelTitre, new AbsoluteConstraints(10, 0, 580, 20));

        labelIconeAide.setName("jl_icone_aide_type_jeu");
        add(labelIconeAide, new AbsoluteConstraints(570, 60, 20, 20));
    }
}
