/*
 * Swing panel for one game's waiting room: a seat table, rule combos, a chat area and buttons to
 * join or leave, mark ready, exclude a player, change the password, start and quit, all driven by
 * the game held in ihm.game. maj() refreshes everything by queuing rule, seat-list and button
 * updates on the event thread in that order, each rebuilding its widgets from ihm.game. User
 * actions do not change ihm.game here; they build commands with ConstantesGlobal and send them
 * through ihm.lobby.connexion, and most buttons send from a worker thread that disables and
 * re-enables the button around the call. Rule combos and the exclude, start and password controls
 * are offered only to the client in seat 0. The panel and its title paint theme images in their
 * own paint code.
 */
package cylenor.ihm.a;

import java.awt.Color;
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

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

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
 * Widgets are placed at fixed pixel bounds in initComponents; the constructor then applies theme
 * colours and images and attaches every listener, while the table model is set only once the
 * runnable queued by prepareTableau has run.
 */
public class ConfigPartie extends javax.swing.JPanel {
    
    /**
     * Title background cached by the title label's paint code on the first paint that finds a
     * theme image; a stretchable image is scaled to the label size at that moment and kept
     * afterwards.
     */
    Image imageFondTitre;

    /**
     * Owning window; the panel reads the game state and id through it and reaches the lobby's
     * connection, help pages, context menu and ready icons.
     */
    RummyIHM ihm;
    /**
     * Column names passed again by majTableau on each refresh, so setDataVector keeps exactly the
     * Joueur and Prêt columns.
     */
    Vector<String> colonnesTableau;
    /**
     * Model behind tableJoueurs; null until the runnable queued by prepareTableau has run.
     */
    DefaultTableModel modeleTableau;
    /**
     * Starts true so the first paint builds imageFond; paintComponent clears it, after which the
     * cached image is reused until the flag is set again.
     */
    boolean fondARecalculer = true;
    /**
     * Panel background taken from the theme, scaled to the panel size when stretchable; flushed
     * before it is rebuilt.
     */
    Image imageFond;
    /**
     * Seat position of the player last clicked in the table, or -1 when the click hit no row or a
     * free seat; written by the table listener on the event thread and read by the exclude worker
     * thread.
     */
    int indexJoueurSelectionne = -1;
    
    /**
     * Constructeur
     * 
     * @param rummyIHM 
     */
    public ConfigPartie(RummyIHM rummyIHM) {
        // Set first: the runnable queued by prepareTableau and every listener below reach the game
        // and the lobby through this field.
        ihm = rummyIHM;
        
        // Creates and places all widgets; every call after it only adjusts them, so it has to run
        // first.
        this.initComponents();
        
        // Only queues the table setup on the event thread; the table keeps initComponents' model
        // until that runnable runs.
        this.prepareTableau();
        
        this.setBorder(new LineBorder(Color.BLACK, 1));
        
        this.setBackground(ThemeManager.theme.couleurFondPartieMenu());
        
        // initComponents made the panel transparent; it turns opaque only when the theme has no
        // image, so super.paintComponent fills the theme colour only when no image will be drawn
        // over it.
        if (ThemeManager.theme.imageFondPartieMenu() == null)
            this.setOpaque(true);
        
        labelTitre.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        
        // Same rule for the title: border and opaque fill only without a title image, because the
        // label draws its image and then calls super.paintComponent, whose opaque fill would cover
        // the image.
        if (ThemeManager.theme.imageFondPartieTitreMenu() == null) {
            
            labelTitre.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
            labelTitre.setOpaque(true);
        }
        
        // A transparent viewport and scroll pane let the panel background show behind the seat
        // table.
        scrollJoueurs.getViewport().setOpaque(false);
        
        casePret.setOpaque(false);
        scrollJoueurs.setOpaque(false);
        
        labelAideTypeJeu.setIcon(Fonctions.getImageIcon("images/icones/help2.png"));
        
        labelAideTypeJeu.addMouseListener(new MouseAdapter() {
            
            @Override
            public void mouseClicked(MouseEvent e) {
                
                // The game type is read from the rules at each click; the four known types are
                // tested in turn, each match shows its help page and returns, and any other
                // type_jeu value shows nothing.
                if (ihm.game.regles.get("type_jeu").equals(ConstantesJeux.RUMMY)) {
                    
                    ihm.lobby.afficheAide("TITRE_REGLES_RUMMY2");
                    return;
                }
                
                if (ihm.game.regles.get("type_jeu").equals(ConstantesJeux.RUMMY_DEFI)) {
                    
                    ihm.lobby.afficheAide("TITRE_RUMMY_DEFI");
                    return;
                }
                
                if (ihm.game.regles.get("type_jeu").equals(ConstantesJeux.SPEEDY_RUMMY)) {
                    
                    ihm.lobby.afficheAide("TITRE_SPEEDY_RUMMY");
                    return;
                }
                
                if (ihm.game.regles.get("type_jeu").equals(ConstantesJeux.CRAZY_RUMMY)) {
                    
                    ihm.lobby.afficheAide("TITRE_CRAZY_RUMMY");
                    return;
                }
            }
        });
        
        // One button both joins and leaves: updateBoutons labels it Rejoindre or Quitter from the
        // same rechercheJoueur test made here, and the work runs on a new thread, so the password
        // prompt and the send happen off the event thread.
        boutonRejoindre.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                
                new Thread(new Runnable(){

                    @Override
                    public void run() {
                        
                        // -1 means this client holds no seat and selects the join path; any other
                        // value is this client's own seat and selects leaving.
                        int indexJoueur = ihm.game.rechercheJoueur(ihm.lobby.idLogin);
                        
                        if (indexJoueur == -1) {
                            
                            // Widget changes from this worker thread are queued on the event
                            // thread; the button is disabled while rejoindrePartie prompts and
                            // sends, blocking repeated joins meanwhile.
                            SwingUtilities.invokeLater(new Runnable(){

                                @Override
                                public void run() {
            
                                    boutonRejoindre.setEnabled(false);
                                }
                            });


                            // May show the password dialog and returns without sending if that
                            // dialog is cancelled.
                            rejoindrePartie();
                            
                            SwingUtilities.invokeLater(new Runnable(){

                                @Override
                                public void run() {
            
                                    boutonRejoindre.setEnabled(true);
                                }
                            });
                            return;
                        }
                        
                        SwingUtilities.invokeLater(new Runnable(){

                            @Override
                            public void run() {
        
                                boutonRejoindre.setEnabled(false);
                            }
                        });
                        
                        // Leaving is sent as an exclusion of this client's own seat, the same
                        // command the host's exclude button sends for another seat.
                        ihm.lobby.connexion.envoiCommande(ConstantesGlobal.exclurePartie(ihm.gameId, indexJoueur), true);
                        
                        SwingUtilities.invokeLater(new Runnable(){

                            @Override
                            public void run() {
        
                                boutonRejoindre.setEnabled(true);
                            }
                        });
                    }
                }).start();
            }
        });
        
        // Runs on the event thread. The command carries only the game id, not the box's checked
        // state, and is sent only if this client holds a seat; the box's shown state is later
        // reset from the seat's ready flag by updateBoutons.
        casePret.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                
                int indexJoueur = ihm.game.rechercheJoueur(ihm.lobby.idLogin);
                
                if (indexJoueur == -1)
                    return;
                
                ihm.lobby.connexion.envoiCommande(ConstantesGlobal.estPret(ihm.gameId), true);
            }
        });
        
        // Exclusion targets indexJoueurSelectionne, the seat last clicked in the table; with no
        // seat selected (-1) the worker does nothing and the button is never disabled.
        boutonExclure.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                
                new Thread(new Runnable(){

                    @Override
                    public void run() {
                        
                        if (indexJoueurSelectionne != -1) {

                            SwingUtilities.invokeLater(new Runnable(){

                                @Override
                                public void run() {
            
                                    boutonExclure.setEnabled(false);
                                }
                            });


                            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.exclurePartie(ihm.gameId, indexJoueurSelectionne), true);

                            SwingUtilities.invokeLater(new Runnable(){

                                @Override
                                public void run() {
            
                                    boutonExclure.setEnabled(true);
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        
        // Readiness is checked on the client before anything is sent; when a seat is empty or not
        // ready an error dialog is shown from the worker thread and no command goes out.
        boutonLancerPartie.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                
                new Thread(new Runnable(){

                    @Override
                    public void run() {
                        
                        SwingUtilities.invokeLater(new Runnable(){

                            @Override
                            public void run() {
        
                                boutonLancerPartie.setEnabled(false);
                            }
                        });
                        
                        // Every seat up to nbJoueurs must be occupied and ready. An empty seat
                        // counts as not ready, so a game with a free seat cannot be started. The
                        // loop stops at the first seat that is not ready.
                        boolean toutPret = true;
                        for (int i=0; i<ihm.game.nbJoueurs && toutPret; i++)
                            toutPret = ihm.game.joueurs[i] != null ? ihm.game.joueurs[i].pret : false;

                        if (toutPret) {

                            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.lancerPartie(ihm.gameId), true);
                            
                        } else
                            DialogPane.showMessageDialog(null, "Erreur", "Tous les joueurs ne sont pas prêt");
                        
                        SwingUtilities.invokeLater(new Runnable(){

                            @Override
                            public void run() {
        
                                boutonLancerPartie.setEnabled(true);
                            }
                        });
                    }
                }).start();
            }
        });
        
        // Prompts with the current password filled in. Cancel returns null and sends nothing; any
        // other text, the empty string included, is sent as the new password rule, and an empty
        // password is what makes updateBoutons show Partie ouverte and rejoindrePartie skip its
        // prompt.
        boutonModifierMdp.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                
                new Thread(new Runnable(){

                    @Override
                    public void run() {
                        
                        SwingUtilities.invokeLater(new Runnable(){

                            @Override
                            public void run() {
        
                                boutonModifierMdp.setEnabled(false);
                            }
                        });
                        
                        String nouveauMdp = DialogPane.showInputDialog(null, "Mot de passe", "Saisissez le nouveau mot de passe",
                                ihm.game.regles.get("password"));
                        
                        if (nouveauMdp != null) {

                            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.gameId, "password", nouveauMdp), true);
                        }
                        
                        SwingUtilities.invokeLater(new Runnable(){

                            @Override
                            public void run() {
        
                                boutonModifierMdp.setEnabled(true);
                            }
                        });
                    }
                }).start();
            }
        });
        
        // The table is disabled in prepareTableau, so its own UI does not select rows on click;
        // this listener sets the selection itself and records the clicked seat. Since
        // updateListeJoueurs adds one row per seat in order, a row index equals its seat position.
        tableJoueurs.addMouseListener(new MouseAdapter(){ 
            
            @Override
            public void mouseClicked(final MouseEvent e) {
                
                // rowAtPoint gives -1 for a click below the last row, which clears the selected
                // seat.
                int indexJoueur = tableJoueurs.rowAtPoint(e.getPoint());
                
                if (indexJoueur == -1) {
                    
                    indexJoueurSelectionne = -1;
                    return;
                }
                
                // A left click (button 1) on a free seat's row offers to join, but only if this
                // client is not already in the game. Unlike the button, this path prompts and
                // sends on the event thread.
                if (!(modeleTableau.getValueAt(indexJoueur, 0) instanceof JoueurTableau) && e.getButton() == MouseEvent.BUTTON1) {
                    
                    if (!ihm.game.contientJoueur(ihm.lobby.idLogin))
                        rejoindrePartie();
                }
                try {
                    tableJoueurs.setRowSelectionInterval(indexJoueur, indexJoueur);
                    // Column 0 holds a JoueurTableau only for occupied seats. Free seats hold the
                    // String "Place libre", so this cast throws. setRowSelectionInterval has
                    // already run, so the highlight moves to the free row and the selected seat
                    // is cleared.
                    JoueurTableau donneesJoueur = (JoueurTableau) modeleTableau.getValueAt(indexJoueur, 0);

                    indexJoueurSelectionne = donneesJoueur.getPosition();
                    
                    // Right button or Ctrl+click opens the lobby's player context menu at the
                    // click point; the InfosConnecte is built from the row's id and pseudo, the
                    // seat's avatar and fixed default values for every other field.
                    if (indexJoueur != -1 && (e.getButton() == MouseEvent.BUTTON3 || e.isControlDown())) {

                        ConfigPartie.this.ihm.lobby.contextMenuJoueur(new InfosConnecte(donneesJoueur.getId_client(), donneesJoueur.getPseudo(), 
                                false, false, false, false, new ArrayList<>(), InfosConnecte.statutNormal, null, false, 
                                ConfigPartie.this.ihm.game.joueurs[indexJoueurSelectionne].avatar, "--", InfosConnecte.sexeNonDefini, "--", new ArrayList<>(), -1L)).show(e.getComponent(), e.getX(), e.getY());
                    }
                } catch (ClassCastException c) {
                    
                    // place libre : aucun joueur n'est sélectionné
                    indexJoueurSelectionne = -1;
                }
            }
        });
        
        boutonQuitter.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e) {
                
                quitter();
            }
        });
    }
    
    /**
     * Sends a join request for this game with -1 as the seat argument. A password is asked only
     * when the password rule is not empty, otherwise the empty string is sent; a cancelled dialog
     * returns null and nothing is sent. Called from the join button's worker thread and from the
     * table listener on the event thread.
     */
    void rejoindrePartie() {
        
        String entree = "";
        if (!ihm.game.regles.get("password").equals("") )
            entree = DialogPane.showInputDialog(null, "Partie privée", "Saisissez le mot de passe");
        
        if (entree != null)
            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.rejoindre(ihm.gameId, -1, entree), true);
    }

    @Override
    protected void paintComponent(Graphics g) {
        
        // Runs first so the opaque colour fill, when the panel is opaque, lies under the theme
        // image drawn next.
        super.paintComponent(g);
        
        // The theme image is resolved once per flag reset. A stretchable image is scaled to the
        // panel size at that paint, so later resizes keep the first scale until the flag is set
        // again.
        if (fondARecalculer) {
         
            fondARecalculer = false;
            
            if (imageFond != null) {

                imageFond.flush();
                imageFond = null;
            }
        
            if (ThemeManager.theme.imageFondPartieMenu() != null) {

                if (ThemeManager.theme.imageFondPartieMenu().isEtirable()) {

                    imageFond = Fonctions.scale(ThemeManager.theme.imageFondPartieMenu().getImage(), this.getWidth(), this.getHeight());

                } else
                    imageFond = ThemeManager.theme.imageFondPartieMenu().getImage();
            }
        }
        
        if (imageFond != null) {
            
            // Repeatable images are tiled from the theme's unscaled image, not from imageFond,
            // starting at the top-left corner. Example: a 590x520 panel and a 100x100 image give x
            // and y each running 0, 100, ..., 500, six columns by six rows, the last ones clipped.
            if (ThemeManager.theme.imageFondPartieMenu().isRepetable()) {
                
                int w = this.getWidth();
                int h = this.getHeight();
                
                int w_image = ThemeManager.theme.imageFondPartieMenu().getImage().getWidth(null);
                int h_image = ThemeManager.theme.imageFondPartieMenu().getImage().getHeight(null);

                for (int y = 0; y < h; y = y + h_image) {

                    for (int x = 0; x < w; x = x + w_image) {
                        
                        g.drawImage(ThemeManager.theme.imageFondPartieMenu().getImage(), x, y, null);
                    }
                }
            } else
                g.drawImage(imageFond, 0, 0, null);
        }
        
    }
    
    /**
     * Leaves the seat if this client holds one, then closes the game view through fermerPartie
     * whether or not a seat was held. The send runs on the caller's thread, which for the quit
     * button is the event thread.
     */
    void quitter() {
        
        int indexJoueur = this.ihm.game.rechercheJoueur(this.ihm.lobby.idLogin);
        
        if (indexJoueur != -1)
            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.exclurePartie(ihm.gameId, indexJoueur), true);

        this.ihm.fermerPartie();
    }
    
    /**
     * Exposes the chat panel, which has a BorderLayout and sits under the Tchat header, so a chat
     * view can be added to it.
     */
    public javax.swing.JPanel getConteneur_chat() {
        
        return this.conteneurChat;
    }
    
    /**
     * Each step only queues a runnable, so this can be called from any thread; the event thread
     * runs them in submission order, rules first, then the seat list, then the buttons.
     */
    void maj() {
        
        this.updateRegles();
        
        this.updateListeJoueurs();
        
        this.updateBoutons();
    }
    
    /**
     * Seat 0's occupant is treated as the host: only that client sees the exclude, password and
     * start buttons and the password text itself. With seat 0 empty, no client gets these
     * controls.
     */
    void updateBoutons() {
        
        SwingUtilities.invokeLater(new Runnable(){

            @Override
            public void run() {
                
                int indexJoueur = ihm.game.rechercheJoueur(ihm.lobby.idLogin);
                
                if (indexJoueur == -1) {
                    
                    boutonRejoindre.setText("Rejoindre");
                    // Join is enabled only while nbJoueurs() returns less than the nbJoueurs
                    // field, the seat count the loops of this class run over; for example 3
                    // against 4 enables it and 4 against 4 disables it.
                    boutonRejoindre.setEnabled(ihm.game.nbJoueurs() < ihm.game.nbJoueurs);
                    
                    casePret.setVisible(false);

                } else {
                    
                    boutonRejoindre.setText("Quitter");
                    
                    casePret.setVisible(true);
                    // indexJoueur is a seat this client holds, so that array slot is read without
                    // a null check.
                    casePret.setSelected(ihm.game.joueurs[indexJoueur].pret);
                }
                
                boutonExclure.setVisible(ihm.game.joueurs[0] != null ? ihm.game.joueurs[0].idClient == ihm.lobby.idLogin : false);
                boutonModifierMdp.setVisible(ihm.game.joueurs[0] != null ? ihm.game.joueurs[0].idClient == ihm.lobby.idLogin : false);
                
                boutonLancerPartie.setVisible(ihm.game.joueurs[0] != null ? ihm.game.joueurs[0].idClient == ihm.lobby.idLogin : false);
                
                // Non-hosts learn only whether a password exists: an empty password rule gives
                // Partie ouverte, any other value gives Partie privée.
                if (ihm.game.joueurs[0] != null ? ihm.game.joueurs[0].idClient == ihm.lobby.idLogin : false)
                    labelMdp.setText(ihm.game.regles.get("password"));
                else
                    
                    if (ihm.game.regles.get("password").equals(""))
                        labelMdp.setText("Partie ouverte");
                    else
                        labelMdp.setText("Partie privée");
            }
        });
    }
    
    /**
     * Builds one row per seat from 0 to nbJoueurs-1, so a row index equals its seat position.
     * Column 1 holds "1" for ready, "0" for not ready and "-1" for a free seat. These strings are
     * what the Prêt column renderer receives.
     */
    void updateListeJoueurs() {
        
        SwingUtilities.invokeLater(new Runnable(){

            @Override
            public void run() {
                
                Vector<Vector<Object>> d = new Vector<Vector<Object>>();
                
                Vector<Object> v;

                // Runs over the seat count, so the joueurs array must have at least nbJoueurs
                // entries.
                for (int i=0; i<ihm.game.nbJoueurs; i++) {
                    
                    if (ihm.game.joueurs[i] != null) {
                        
                        v = new Vector<Object>();
                        
                        // The position argument is the loop index, which the table listener reads
                        // back as the selected seat; the fourth argument is true only for seat 0.
                        JoueurTableau donneesJoueur = new JoueurTableau(ihm.game.joueurs[i].idClient, i, 
                                ihm.game.joueurs[i].nom, i == 0, ihm.game.joueurs[i].avatar) ;
                        
                        v.add(donneesJoueur);
                        
                        if (ihm.game.joueurs[i].pret) {
                            
                            v.add("1");
                        }
                        else
                            v.add("0");
                        
                        d.add(v);

                    } else {
                        
                        v = new Vector<Object>();
                        // Free seats keep a String in column 0; the table listener tells free rows
                        // from occupied ones by this type difference.
                        v.add("Place libre");
                        v.add("-1");

                        d.add(v);
                    }
                }
                
                // Runs on the event thread inside the queued runnable, so when maj is called after
                // construction the prepareTableau runnable has already set modeleTableau.
                majTableau(d);
                
            }
        });
    }
    
    /**
     * invokeLater runs runnables in the order they were queued, so the type combo is updated
     * before updateReglesNbJoueurs reads it; keep the type update ahead of the player count.
     */
    void updateRegles() {
        
        updateReglesTypeJeu();
        updateReglesNbJoueurs();
        updateRegleTemps();
        updateReglesJoker();
        updateReglesNbCoups();
        updateRegleNivMin();
        updateRegleNivMax();
    }
    
    /**
     * Refills the maximum-level combo with the levels 1 to 5 not below niv_min, selects niv_max,
     * and only then re-attaches the listener. Example: niv_min = 3 lists 3, 4 and 5. Both rules
     * have to be decimal integer strings for parseInt.
     */
    void updateRegleNivMax() {
        
        SwingUtilities.invokeLater(new Runnable(){

            @Override
            public void run() {
                
                // Listeners are detached before clearing and refilling, since removeAllItems,
                // addItem and setSelectedItem fire item events; with a listener attached each
                // would send a niv_max change the user never made.
                ItemListener[] l = comboNiveauMax.getItemListeners();
                
                for (int i=0; l != null && i<l.length; i++)
                    comboNiveauMax.removeItemListener(l[i]);
                
                comboNiveauMax.removeAllItems();
                
                int intNivMin = Integer.parseInt(ihm.game.regles.get("niv_min"));
                
                if (intNivMin <= 1)
                    comboNiveauMax.addItem(new NiveauListe(1));
                
                if (intNivMin <= 2)
                    comboNiveauMax.addItem(new NiveauListe(2));
                
                if (intNivMin <= 3)
                    comboNiveauMax.addItem(new NiveauListe(3));
                
                if (intNivMin <= 4)
                    comboNiveauMax.addItem(new NiveauListe(4));
                
                if (intNivMin <= 5)
                    comboNiveauMax.addItem(new NiveauListe(5));
                
                String nivMax = ihm.game.regles.get("niv_max");
                // JComboBox selects only an item equal to the given object, so this new instance
                // picks the listed entry through NiveauListe's equals; if niv_max is not listed,
                // the first level added stays selected.
                comboNiveauMax.setSelectedItem(new NiveauListe(Integer.parseInt(nivMax)));
    
                comboNiveauMax.addItemListener(new ItemListener(){

                    @Override
                    public void itemStateChanged(ItemEvent e) {
            
                        // The matching DESELECTED event is ignored, so one user change sends
                        // exactly one command.
                        if (e.getStateChange() == ItemEvent.SELECTED)
                            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.gameId, 
                                    "niv_max", String.valueOf(((NiveauListe)comboNiveauMax.getSelectedItem()).getValeur())), false);
                    }
                });
                
                // Editable only by the client in seat 0; with seat 0 empty the combo is disabled
                // for everyone.
                comboNiveauMax.setEnabled((ihm.game.joueurs[0] != null ? ihm.game.joueurs[0].idClient == ihm.lobby.idLogin : false));
            }
        });
        
    }
    
    /**
     * Counterpart of updateRegleNivMax: level 1 is always listed and levels 2 to 5 only up to
     * niv_max; for example niv_max = 2 lists 1 and 2. Each combo's list limits the other, and a
     * list is recomputed only when its update method runs again, as from maj.
     */
    void updateRegleNivMin() {
        
        SwingUtilities.invokeLater(new Runnable(){

            @Override
            public void run() {
                
                ItemListener[] l = comboNiveauMin.getItemListeners();
                
                for (int i=0; l != null && i<l.length; i++)
                    comboNiveauMin.removeItemListener(l[i]);
                
                comboNiveauMin.removeAllItems();
                
                int intNivMax = Integer.parseInt(ihm.game.regles.get("niv_max"));
                
                comboNiveauMin.addItem(new NiveauListe(1));
                
                if (intNivMax >= 2)
                    comboNiveauMin.addItem(new NiveauListe(2));
                
                if (intNivMax >= 3)
                    comboNiveauMin.addItem(new NiveauListe(3));
                
                if (intNivMax >= 4)
                    comboNiveauMin.addItem(new NiveauListe(4));
                
                if (intNivMax >= 5)
                    comboNiveauMin.addItem(new NiveauListe(5));
                
                String nivMin = ihm.game.regles.get("niv_min");
                comboNiveauMin.setSelectedItem(new NiveauListe(Integer.parseInt(nivMin)));
    
                comboNiveauMin.addItemListener(new ItemListener(){

                    @Override
                    public void itemStateChanged(ItemEvent e) {
            
                        if (e.getStateChange() == ItemEvent.SELECTED)
                            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.gameId, 
                                    "niv_min", String.valueOf(((NiveauListe)comboNiveauMin.getSelectedItem()).getValeur())), false);
                    }
                });
                
                comboNiveauMin.setEnabled((ihm.game.joueurs[0] != null ? ihm.game.joueurs[0].idClient == ihm.lobby.idLogin : false));
            }
        });
    }
    
    /**
     * Not refilled, unlike the other rule combos: the fixed list from initComponents stays and the
     * rule string is selected by text, so a max_coups value outside that list leaves the previous
     * selection on screen.
     */
    void updateReglesNbCoups() {
        
        SwingUtilities.invokeLater(new Runnable(){

            @Override
            public void run() {
                
                ItemListener[] l = comboMaxCoups.getItemListeners();
                
                for (int i=0; l != null && i<l.length; i++)
                    comboMaxCoups.removeItemListener(l[i]);
                
                String nbMaxCoups = ihm.game.regles.get("max_coups");
                comboMaxCoups.setSelectedItem(nbMaxCoups);
    
                comboMaxCoups.addItemListener(new ItemListener(){

                    @Override
                    public void itemStateChanged(ItemEvent e) {
            
                        // The selected text is sent as is, so the rule value is exactly the
                        // displayed string, Illimité included.
                        if (e.getStateChange() == ItemEvent.SELECTED)
                            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.gameId, 
                                    "max_coups", (String)comboMaxCoups.getSelectedItem()), false);
                    }
                });
                
                comboMaxCoups.setEnabled((ihm.game.joueurs[0] != null ? ihm.game.joueurs[0].idClient == ihm.lobby.idLogin : false));
            }
        });
    }
    
    void updateReglesJoker() {
        
        SwingUtilities.invokeLater(new Runnable(){

            @Override
            public void run() {
                
                ItemListener[] l = comboJoker.getItemListeners();
                
                for (int i=0; l != null && i<l.length; i++)
                    comboJoker.removeItemListener(l[i]);
                
                // Two joker options, en and fr; the joker rule is matched to them through
                // JokerListe's equals, and getValeur gives the string sent back.
                comboJoker.removeAllItems();
                
                comboJoker.addItem(new JokerListe("en"));
                comboJoker.addItem(new JokerListe("fr"));
                
                String joker = ihm.game.regles.get("joker");
                comboJoker.setSelectedItem(new JokerListe(joker));
    
                comboJoker.addItemListener(new ItemListener(){

                    @Override
                    public void itemStateChanged(ItemEvent e) {
            
                        if (e.getStateChange() == ItemEvent.SELECTED)
                            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.gameId, 
                                    "joker", ((JokerListe)comboJoker.getSelectedItem()).getValeur()), false);
                    }
                });
                
                comboJoker.setEnabled((ihm.game.joueurs[0] != null ? ihm.game.joueurs[0].idClient == ihm.lobby.idLogin : false));
            }
        });
    }
    
    void updateRegleTemps() {
        
        SwingUtilities.invokeLater(new Runnable(){

            @Override
            public void run() {
                
                ItemListener[] l = comboTemps.getItemListeners();
                
                for (int i=0; l != null && i<l.length; i++)
                    comboTemps.removeItemListener(l[i]);
                
                comboTemps.removeAllItems();
                
                // Fixed time choices of 30, 45, 60 and 90; the temps rule must parse as an
                // integer, and a value outside these four leaves the first option, 30, selected.
                comboTemps.addItem(new TempsListe(30));
                comboTemps.addItem(new TempsListe(45));
                comboTemps.addItem(new TempsListe(60));
                comboTemps.addItem(new TempsListe(90));
                
                String temps = ihm.game.regles.get("temps");
                comboTemps.setSelectedItem(new TempsListe(Integer.parseInt(temps)));
    
                comboTemps.addItemListener(new ItemListener(){

                    @Override
                    public void itemStateChanged(ItemEvent e) {
            
                        if (e.getStateChange() == ItemEvent.SELECTED)
                            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.gameId, 
                                    "temps", String.valueOf(((TempsListe)comboTemps.getSelectedItem()).getValeur())), false);
                    }
                });
                
                comboTemps.setEnabled((ihm.game.joueurs[0] != null ? ihm.game.joueurs[0].idClient == ihm.lobby.idLogin : false));
            }
        });
    }
    
    /**
     * Offers the player counts allowed by the type shown in comboTypeJeu: Rummy Defi allows 2,
     * Speedy Rummy 2 and 3, Crazy Rummy 2 to 4, any other type 2 to 6. The rule is read before the
     * list is cleared, and a count the type does not offer leaves 2 selected.
     */
    void updateReglesNbJoueurs() {
        
        SwingUtilities.invokeLater(new Runnable(){

            @Override
            public void run() {
                
                ItemListener[] l = comboNbJoueurs.getItemListeners();
                
                for (int i=0; l != null && i<l.length; i++)
                    comboNbJoueurs.removeItemListener(l[i]);
                
                String nbJoueurs = ihm.game.regles.get("nb_joueurs");
                
                comboNbJoueurs.removeAllItems();

                comboNbJoueurs.addItem("2");
                
                // Compares the displayed type text rather than the rule, so it depends on
                // updateReglesTypeJeu's runnable having run first.
                if (!((String)comboTypeJeu.getSelectedItem()).equals("Rummy Defi")) {
                    
                    comboNbJoueurs.addItem("3");
                    
                    if (!((String)comboTypeJeu.getSelectedItem()).equals("Speedy Rummy")) {

                        comboNbJoueurs.addItem("4");
                        
                        if (!((String)comboTypeJeu.getSelectedItem()).equals("Crazy Rummy")) {
                        
                            comboNbJoueurs.addItem("5");
                            comboNbJoueurs.addItem("6");
                        }
                    }
                }
    
                comboNbJoueurs.setSelectedItem(nbJoueurs);
    
                comboNbJoueurs.addItemListener(new ItemListener(){

                    @Override
                    public void itemStateChanged(ItemEvent e) {
            
                        if (e.getStateChange() == ItemEvent.SELECTED)
                            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.gameId, 
                                    "nb_joueurs", (String)comboNbJoueurs.getSelectedItem()), false);
                    }
                });
                
                comboNbJoueurs.setEnabled((ihm.game.joueurs[0] != null ? ihm.game.joueurs[0].idClient == ihm.lobby.idLogin : false));
            }
        });
    }
    
    /**
     * The type rule is selected by its text among the four strings set in initComponents, and the
     * text a user picks is what the listener sends as type_jeu.
     */
    void updateReglesTypeJeu() {
        
        SwingUtilities.invokeLater(new Runnable(){

            @Override
            public void run() {
                
                ItemListener[] l = comboTypeJeu.getItemListeners();
                
                for (int i=0; l != null && i<l.length; i++)
                    comboTypeJeu.removeItemListener(l[i]);
                
                String type = ihm.game.regles.get("type_jeu");
                comboTypeJeu.setSelectedItem(type);
    
                comboTypeJeu.addItemListener(new ItemListener(){

                    @Override
                    public void itemStateChanged(ItemEvent e) {
            
                        if (e.getStateChange() == ItemEvent.SELECTED)
                            ihm.lobby.connexion.envoiCommande(ConstantesGlobal.changerRegles(ihm.gameId, 
                                    "type_jeu", (String)comboTypeJeu.getSelectedItem()), false);
                    }
                });
                
                comboTypeJeu.setEnabled((ihm.game.joueurs[0] != null ? ihm.game.joueurs[0].idClient == ihm.lobby.idLogin : false));
            }
        });
    }
    
    /**
     * Builds the two-column seat table on the event thread, replacing the four-column model from
     * initComponents. Player cells go through AvatarCellRenderer and ready cells through
     * JoueurPretCellTableRenderer, which receives the lobby's ready icons.
     */
    void prepareTableau() {
        
        SwingUtilities.invokeLater(new Runnable(){

            @Override
            public void run() {
                
                colonnesTableau = new Vector<String>();
                colonnesTableau.add("Joueur");
                colonnesTableau.add("Prêt");
                
                modeleTableau = new DefaultTableModel(new Vector(), colonnesTableau);
                
                tableJoueurs.setModel(modeleTableau);
                // Disabled so the table's own mouse handling leaves selection alone; the
                // constructor's mouse listener selects the clicked row itself.
                tableJoueurs.setEnabled(false);

                tableJoueurs.setOpaque(false);

                tableJoueurs.getTableHeader().setPreferredSize(new java.awt.Dimension(
                        tableJoueurs.getTableHeader().getWidth(), 25));
                tableJoueurs.getTableHeader().getColumnModel().getColumn(0).setHeaderRenderer(new IconRenderer(null));
                tableJoueurs.getColumnModel().getColumn(0).setHeaderValue("Joueur");
                
                tableJoueurs.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                

                // Equal minimum, preferred and maximum widths fix the ready column at 50 pixels,
                // leaving the rest to the player column.
                tableJoueurs.getColumnModel().getColumn(1).setMinWidth(50);
                tableJoueurs.getColumnModel().getColumn(1).setPreferredWidth(50);
                tableJoueurs.getColumnModel().getColumn(1).setMaxWidth(50);
                tableJoueurs.getTableHeader().getColumnModel().getColumn(1).setHeaderRenderer(new IconRenderer(null));
                tableJoueurs.getColumnModel().getColumn(1).setHeaderValue("Prêt");

                tableJoueurs.getColumnModel().getColumn(0).setCellRenderer(new AvatarCellRenderer());
                tableJoueurs.getColumnModel().getColumn(1).setCellRenderer(new JoueurPretCellTableRenderer(ihm.lobby.iconesPret));

                tableJoueurs.setIntercellSpacing(new java.awt.Dimension(0, 0));
                tableJoueurs.setRowHeight(50);
                tableJoueurs.setShowGrid(false);
                tableJoueurs.setColumnSelectionAllowed(false);
                tableJoueurs.setRowSelectionAllowed(true);
                tableJoueurs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                tableJoueurs.setShowVerticalLines(false);
                tableJoueurs.setShowHorizontalLines(false);

                tableJoueurs.getTableHeader().setReorderingAllowed(false);
                scrollJoueurs.setViewportView(tableJoueurs);
                // With automatic column creation off, majTableau's setDataVector keeps this column
                // model, so the renderers, widths and header values set above survive every
                // refresh.
                tableJoueurs.setAutoCreateColumnsFromModel(false);
                
                scrollJoueurs.setBackground(SalleTchat.couleurFondListe);
                scrollJoueurs.getViewport().setOpaque(false);
                tableJoueurs.getParent().setBackground(SalleTchat.couleurFondListe);
            }
        });
    }
    
    /**
     * Replaces every row at once; it must run on the event thread after the prepareTableau
     * runnable, since modeleTableau is null until then.
     */
    public void majTableau(Vector<Vector<Object>> d) {
        
        modeleTableau.setDataVector(d, colonnesTableau);
    }
    

    // Variables declaration - do not modify
    private javax.swing.JButton boutonExclure;
    private javax.swing.JButton boutonLancerPartie;
    private javax.swing.JButton boutonModifierMdp;
    private javax.swing.JButton boutonQuitter;
    private javax.swing.JButton boutonRejoindre;
    private javax.swing.JComboBox comboJoker;
    private javax.swing.JComboBox comboMaxCoups;
    private javax.swing.JComboBox comboNbJoueurs;
    private javax.swing.JComboBox comboNiveauMax;
    private javax.swing.JComboBox comboNiveauMin;
    /**
     * Shown only to seated clients; updateBoutons overwrites its check state from the seat's ready
     * flag.
     */
    private javax.swing.JCheckBox casePret;
    private javax.swing.JComboBox comboTemps;
    /**
     * Its String items serve as the type_jeu values sent to the server and as the texts
     * updateReglesNbJoueurs compares.
     */
    private javax.swing.JComboBox comboTypeJeu;
    private javax.swing.JLabel labelAideTypeJeu;
    private javax.swing.JPanel conteneurChat;
    private javax.swing.JLabel labelJoker;
    /**
     * Shows the password itself to the host and only an open or private label to everyone else.
     */
    private javax.swing.JLabel labelMdp;
    private javax.swing.JLabel labelMotDePasse;
    private javax.swing.JLabel labelNbJoueurs;
    private javax.swing.JLabel labelNbMaxCoups;
    private javax.swing.JLabel labelNiveauMax;
    private javax.swing.JLabel labelNiveauMin;
    private javax.swing.JLabel labelRegles;
    private javax.swing.JLabel labelTchat;
    private javax.swing.JLabel labelTemps;
    private javax.swing.JLabel labelTitre;
    private javax.swing.JLabel labelTypeJeu;
    private javax.swing.JScrollPane scrollJoueurs;
    private javax.swing.JSeparator separateur;
    /**
     * One row per seat, in seat order, so a row index is the seat position.
     */
    private javax.swing.JTable tableJoueurs;
    // End of variables declaration

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        scrollJoueurs = new javax.swing.JScrollPane();
        tableJoueurs = new javax.swing.JTable();
        labelRegles = new javax.swing.JLabel();
        separateur = new javax.swing.JSeparator();
        labelJoker = new javax.swing.JLabel();
        comboNbJoueurs = new javax.swing.JComboBox();
        labelTypeJeu = new javax.swing.JLabel();
        comboTypeJeu = new javax.swing.JComboBox();
        labelNbJoueurs = new javax.swing.JLabel();
        comboMaxCoups = new javax.swing.JComboBox();
        labelTemps = new javax.swing.JLabel();
        comboTemps = new javax.swing.JComboBox();
        casePret = new javax.swing.JCheckBox();
        labelTchat = new javax.swing.JLabel();
        boutonLancerPartie = new javax.swing.JButton();
        boutonExclure = new javax.swing.JButton();
        labelMotDePasse = new javax.swing.JLabel();
        conteneurChat = new javax.swing.JPanel();
        boutonRejoindre = new javax.swing.JButton();
        boutonQuitter = new javax.swing.JButton();
        labelNbMaxCoups = new javax.swing.JLabel();
        comboJoker = new javax.swing.JComboBox();
        labelMdp = new javax.swing.JLabel();
        boutonModifierMdp = new javax.swing.JButton();
        labelNiveauMin = new javax.swing.JLabel();
        comboNiveauMax = new javax.swing.JComboBox();
        labelNiveauMax = new javax.swing.JLabel();
        comboNiveauMin = new javax.swing.JComboBox();
        // The title label paints the theme title image first and its text over it through
        // super.paintComponent. Unlike the panel, its tiling repeats the cached, possibly scaled,
        // image.
        labelTitre = new javax.swing.JLabel(){
            @Override
            public void paintComponent(Graphics g) {
               // Resolved on each paint until a title image is found, then reused from the field.
               if (imageFondTitre == null) {
                   if (ThemeManager.theme.imageFondPartieTitreMenu() != null) {
                       if (ThemeManager.theme.imageFondPartieTitreMenu().isEtirable()) {

                           imageFondTitre = Fonctions.scale(ThemeManager.theme.imageFondPartieTitreMenu().getImage(), this.getWidth(), this.getHeight());
                       }
                       else
                           imageFondTitre = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                   }
               }
               
               if (imageFondTitre != null) {
                   
                   if (ThemeManager.theme.imageFondPartieTitreMenu().isRepetable()) {

                        int w = this.getWidth();
                        int h = this.getHeight();

                        int w_image = imageFondTitre.getWidth(null);
                        int h_image = imageFondTitre.getHeight(null);

                        for (int y = 0; y < h; y = y + h_image) {

                            for (int x = 0; x < w; x = x + w_image) {

                                g.drawImage(imageFondTitre, x, y, null);
                            }
                        }
                   } else
                       g.drawImage(imageFondTitre, 0, 0, null);
               }

               // Called after the image so the text lands on top; the label is opaque only without
               // a title image, so this call does not fill over the image.
               super.paintComponent(g);
            }
        };
        labelAideTypeJeu = new javax.swing.JLabel();

        setOpaque(false);
        // AbsoluteLayout gives each widget fixed pixel bounds; the layout spans x 10 to 590 and y
        // 0 to 510, seat list and chat on the left, rules on the right of the separator.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        scrollJoueurs.setName("jScrollPane1"); // NOI18N

        // This four-column model only lasts until the prepareTableau runnable sets the two-column
        // one.
        tableJoueurs.setModel(new javax.swing.table.DefaultTableModel(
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
        tableJoueurs.setName("jt_liste"); // NOI18N
        scrollJoueurs.setViewportView(tableJoueurs);

        add(scrollJoueurs, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 330, 260));

        labelRegles.setBackground(SalleTchat.couleurFondTitre);
        labelRegles.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelRegles.setText("Règles");
        labelRegles.setBorder(javax.swing.BorderFactory.createLineBorder(SalleTchat.couleurBordureTitre));
        labelRegles.setName("jLabel2"); // NOI18N
        labelRegles.setOpaque(true);
        add(labelRegles, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 30, 230, 25));

        separateur.setOrientation(javax.swing.SwingConstants.VERTICAL);
        separateur.setName("jSeparator1"); // NOI18N
        add(separateur, new org.netbeans.lib.awtextra.AbsoluteConstraints(350, 30, 10, 480));

        labelJoker.setText("Joker");
        labelJoker.setName("jLabel3"); // NOI18N
        add(labelJoker, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 180, 60, 20));

        // This list, like those of comboTemps and comboJoker, is replaced by its update method.
        comboNbJoueurs.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        comboNbJoueurs.setName("jcb_nb_joueurs"); // NOI18N
        add(comboNbJoueurs, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 100, 150, -1));

        labelTypeJeu.setText("Type de jeu ");
        labelTypeJeu.setName("jLabel4"); // NOI18N
        add(labelTypeJeu, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 60, -1, 20));

        comboTypeJeu.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Rummy", "Crazy Rummy", "Speedy Rummy", "Rummy Defi" }));
        comboTypeJeu.setName("jcb_type_jeu"); // NOI18N
        add(comboTypeJeu, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 60, 130, -1));

        labelNbJoueurs.setText("Nb Joueurs");
        labelNbJoueurs.setName("jLabel5"); // NOI18N
        add(labelNbJoueurs, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 100, -1, 20));

        // Not refilled later; these strings are both what the user picks and the max_coups values
        // sent.
        comboMaxCoups.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Illimité", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15" }));
        comboMaxCoups.setName("jcb_max_coups"); // NOI18N
        add(comboMaxCoups, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 300, 150, -1));

        labelTemps.setText("Temps");
        labelTemps.setName("jLabel6"); // NOI18N
        add(labelTemps, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 140, 60, 20));

        comboTemps.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        comboTemps.setName("jcb_temps"); // NOI18N
        add(comboTemps, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 140, 150, -1));

        casePret.setText("Prêt");
        casePret.setName("jcb_pret"); // NOI18N
        add(casePret, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 310, 140, -1));

        labelTchat.setBackground(SalleTchat.couleurFondTitre);
        labelTchat.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelTchat.setText("Tchat");
        labelTchat.setBorder(javax.swing.BorderFactory.createLineBorder(SalleTchat.couleurBordureTitre));
        labelTchat.setName("jLabel7"); // NOI18N
        labelTchat.setOpaque(true);
        add(labelTchat, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 340, 330, 25));

        boutonRejoindre.setText("Rejoindre");
        boutonRejoindre.setName("jb_rejoindre"); // NOI18N
        add(boutonRejoindre, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 310, 80, -1));

        boutonExclure.setText("Exclure");
        boutonExclure.setName("jb_exclure"); // NOI18N
        add(boutonExclure, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 310, 80, -1));

        labelMotDePasse.setText("Mot de passe");
        labelMotDePasse.setName("jLabel8"); // NOI18N
        add(labelMotDePasse, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 340, -1, 23));

        conteneurChat.setName("conteneur_chat"); // NOI18N
        conteneurChat.setOpaque(false);
        conteneurChat.setLayout(new java.awt.BorderLayout());
        // Left empty here; filled by the code that receives it through getConteneur_chat.
        add(conteneurChat, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 370, 330, 140));

        boutonLancerPartie.setText("Démarrer la partie");
        boutonLancerPartie.setName("jb_lancer_partie"); // NOI18N
        add(boutonLancerPartie, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 410, 150, -1));

        boutonQuitter.setText("Quitter la partie");
        boutonQuitter.setName("jb_quitter_partie"); // NOI18N
        add(boutonQuitter, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 450, 150, -1));

        labelNbMaxCoups.setText("Nb max coups");
        labelNbMaxCoups.setName("jLabel9"); // NOI18N
        add(labelNbMaxCoups, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 300, -1, 20));

        comboJoker.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        comboJoker.setName("jcb_joker"); // NOI18N
        add(comboJoker, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 180, 150, -1));

        labelMdp.setName("jl_mdp"); // NOI18N
        add(labelMdp, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 340, 80, 23));

        boutonModifierMdp.setText("Modifier");
        boutonModifierMdp.setName("jb_modifier_mdp"); // NOI18N
        add(boutonModifierMdp, new org.netbeans.lib.awtextra.AbsoluteConstraints(520, 340, -1, -1));

        labelNiveauMin.setText("Niveau min.");
        labelNiveauMin.setName("jLabel11"); // NOI18N
        add(labelNiveauMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 220, -1, 20));

        // Both level combos are refilled with NiveauListe objects by their update methods, so
        // these String lists last only until then.
        comboNiveauMax.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Bronze", "Argent", "Or", "Platine", "Diamant" }));
        comboNiveauMax.setName("jcb_niv_max"); // NOI18N
        add(comboNiveauMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 260, 150, -1));

        labelNiveauMax.setText("Niveau max.");
        labelNiveauMax.setName("jLabel12"); // NOI18N
        add(labelNiveauMax, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 260, -1, 20));

        comboNiveauMin.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Bronze", "Argent", "Or", "Platine", "Diamant", " " }));
        comboNiveauMin.setName("jcb_niv_min"); // NOI18N
        add(comboNiveauMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(440, 220, 150, -1));

        labelTitre.setFont(new java.awt.Font("Verdana", 1, 12)); // NOI18N
        labelTitre.setForeground(new java.awt.Color(255, 255, 255));
        labelTitre.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        labelTitre.setText("Configuration de la partie");
        labelTitre.setName("jl_titre"); // NOI18N
        add(labelTitre, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 580, 20));

        labelAideTypeJeu.setName("jl_icone_aide_type_jeu"); // NOI18N
        // Sits just right of comboTypeJeu (440 + 130 = 570), which is 130 pixels wide instead of
        // 150, so this 20-pixel slot does not overlap it.
        add(labelAideTypeJeu, new org.netbeans.lib.awtextra.AbsoluteConstraints(570, 60, 20, 20));
    }
}
