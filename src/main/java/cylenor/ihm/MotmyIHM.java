/*
 * Runs the client screen for one multiplayer letter-tile game: the lobby passes in server state,
 * and this class draws it and sends the local player's moves back. Server updates arrive through
 * majInstance, which holds `lock` while it refreshes the Jeu model and switches between the
 * configuration panel, the game screen, and the vote and end-of-game overlays. The player drags
 * tiles between the shared grid (jeu.grille) and a rack laid out only on this client
 * (plaquetteJetons). The mouse listeners fill shared drag fields (departX/departY,
 * colonneCible/ligneCible, the selection), and setChoixAction applies the drop and reports it to
 * the server as a MontrerCoup. A java.util.Timer ticks once a second to count down the turn, and
 * calls valider when the local player's time runs out. montrerCoup replays moves sent by the
 * server as an animation.
 */
package cylenor.ihm;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import cylenor.BibliothequeSons;
import cylenor.ConstantesGlobal;
import cylenor.EchangeJeu;
import cylenor.FiltreExtension;
import cylenor.Fonctions;
import cylenor.GestionImage;
import cylenor.InfosConnecte;
import cylenor.Jeton;
import cylenor.Jeu;
import cylenor.Joueur;
import cylenor.MontrerCoup;
import cylenor.Options;
import cylenor.PanelChat;
import cylenor.ThemeManager;
import cylenor.Traduction;
import cylenor.Transparency;
import cylenor.ValideJeu;
import cylenor.ihm.lobby.DialogPane;
import cylenor.ihm.lobby.FenetrePartie;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.OptionsJeux;
import cylenor.ihm.lobby.Partie;

public class MotmyIHM implements Partie {
    Color colorBlack = new Color(0, 0, 0);
    Color colorRed = new Color(255, 0, 0);
    /**
     * Shared by two uses: the "your turn" line in the status text, and the tile colour that
     * getCouleurJeton returns for tiles whose colour string is "orange".
     */
    Color colorGreen = new Color(0, 180, 0);
    Color colorBlue = new Color(0, 0, 255);
    Color colorWhite = Color.WHITE;
    Color colorGray = Color.GRAY;
    Color colorRedStandard = Color.RED;
    Color colorYellowPale = new Color(255, 255, 153);// yellow #ffff99

    /**
     * Monitor shared by the countdown timer thread and majInstance, so that tempsRestant and the
     * jeu reference are not changed by one while the other reads them; majInstance(String) takes
     * it again before delegating, which Java monitors allow because they are reentrant.
     */
    final Object lock = new Object();
    InterfaceGraphique interfaceGraphique;
    Integer idPartie;
    ConfigPartie configPartie;

    public PanelChat panelChat;
    Jeu jeu;

    Lobby lobby;

    long delaiInitial;

    int tailleCaseDefautX = 20;
    int tailleCaseDefautY = 20;
    JPanel panneauGrille;
    JPanel panneauPlaquette;

    Image imageReserveU;
    Image imageFondGrille;
    Image imageFondPlaquette;

    Image imageReserveX;
    Image imageReserveY;
    Image imageReserveZ;
    Image imageReserveA;
    Image imageReserveB;
    Image imageReserveC;
    Image imageReserveD;
    Image imageReserveE;
    Image imageJokerBleu;
    Image imageJokerRouge;
    /**
     * Cell size in pixels; chargeEcranJeu replaces both values with the ones computed by
     * ToutEcran. Every hit test divides a pixel offset by these, e.g. an x offset of 95 with
     * largeurCase 30 gives column 95 / 30 = 3.
     */
    int largeurCase = 30;
    int hauteurCase = 25;

    /**
     * Added to the raw root-pane mouse position to place the drag image while the pointer is
     * outside both the grid and the rack.
     */
    int decalageDragY = 0;
    int decalageDragX = 0;
    /**
     * Vertical offset read from fenetrePartie in chargeEcranJeu; mouseDragged subtracts it from
     * the root-pane mouse y before testing which cell lies under the pointer.
     */
    int ajustementDragAndDrop = 0;

    /**
     * colonneCible and ligneCible hold the current drop target; -1 means none. cibleEstPlaquette
     * tells whether that target is on the rack.
     */
    int colonneCible = -1;
    int ligneCible = -1;
    boolean cibleEstPlaquette = false;
    /**
     * Source cell of the current drag as column and row; -1 means no drag is in progress, and
     * mouseDragged and the key listener do nothing in that state.
     */
    int departX = -1;
    int departY = -1;
    /**
     * True when the drag started on the rack, so departX/departY index plaquetteJetons rather than
     * jeu.grille.
     */
    boolean departDePlaquette = false;
    /**
     * Compact matrix of a multi-tile selection built by adapterMatriceJ, keeping the tiles'
     * relative layout; it stays null for a single-tile drag, which is how mouseReleased chooses
     * between the two setChoixAction overloads.
     */
    Jeton[][] selectionJetons = null;
    /**
     * Tiles being carried; both paint methods skip these so the dragged tiles appear lifted off
     * the board, and peutPoserMatriceDrag treats cells they occupy as free.
     */
    ArrayList<Jeton> jetonsSelectionnes = null;
    /**
     * Row and column, inside selectionJetons, of the anchor tile (the first non-null cell found
     * scanning column by column); drag positions subtract them so the anchor tile lands exactly on
     * the target cell.
     */
    int decalageSourceX = 0;
    int decalageSourceY = 0;
    /**
     * dropActionChanged can switch this between 1 and 2 while a drag is in progress.
     */
    int modeDepot = -1;// 1 : Ctrl, 2 : Maj, -1 : aucun

    /**
     * True while the pointer is outside both the grid and the rack during a drag; the drag code
     * sets it to false as soon as the pointer enters either area.
     */
    boolean horsZone = true;

    /**
     * Client-side layout of the local rack, 5 rows by 12 columns, i.e. 60 slots; the server only
     * sends the list of tiles, and majPlaquette(ArrayList) reconciles that list with this
     * arrangement.
     */
    Jeton[][] plaquetteJetons;
    Dimension dimensionPrecedente = null;

    /**
     * Floating panel placed in the root pane's drag layer; it shows an image of the carried tiles
     * and is moved cell by cell while dragging.
     */
    DropPanel panneauDrag;

    VotePartie panneauVote;
    FinPartie panneauFinPartie;
    Timer timer;
    /**
     * Seconds left in the current turn; majInstance resets it from jeu.temps_tour and the timer
     * task decrements it once per tick.
     */
    long tempsRestant = 0;

    Insets insetsLobby;

    static int modeAucune = 1;
    /**
     * Milliseconds slept by translatePoint between one-pixel steps, so a move of n pixels along
     * the longer axis takes about n * 3 ms.
     */
    static long delaiAnimation = 3;
    /**
     * Direction modes for creerMatriceJ: double follows both ways, positive goes down and right,
     * negative goes up and left.
     */
    static int modeDirectionDouble = 0;
    static int modeDirectionPositive = 1;
    static int modeDirectionNegative = 2;
    static int drapeauContinu = 0;

    FenetrePartie fenetrePartie;
    /**
     * Whether the vote and end-of-game overlays are visible; it is remembered so that panels
     * created later start in the same state.
     */
    boolean affichageActif = true;
    /**
     * Border drawn around the avatar of the player whose turn it is, see majListeJoueurs.
     */
    Color couleurBordureTour = Color.YELLOW;
    int epaisseurBordureTour = 2;

    /**
     * Tiles chosen in the exchange dialog; valider always sends this list, and it is only
     * non-empty during the valider call made from the exchange button.
     */
    ArrayList<Jeton> jetonsEchange;

    /**
     * Slot index passed to fenetrePartie.chargePanel when the configuration panel or the game
     * screen is installed.
     */
    public int indexPanel = -1;

    /**
     * Builds the chat panel for room "motmy_" plus the game id, asks the server to join the game,
     * and starts the turn countdown; setConteneur must be called before the first majInstance,
     * because the screen-loading methods all use fenetrePartie.
     */
    public MotmyIHM(Lobby lb, int p_idPartie) {

        // Empty rack of 5 x 12 slots; chargeEcranConfigPartie resets it to the same size.
        plaquetteJetons = new Jeton[5][12];
        idPartie = p_idPartie;
        lobby = lb;
        panelChat = new PanelChat(lobby, "motmy_" + p_idPartie);
        lobby.connexion.envoiCommande(ConstantesGlobal.connexionPartie(p_idPartie),
                false);
        insetsLobby = lobby.getInsets();
        jetonsEchange = new ArrayList<Jeton>();
        timer = new Timer();
        // A java.util.Timer task starts after 1000 ms and then runs every 1000 ms on the timer's
        // own thread, so every label change is handed to the Swing event thread through
        // invokeLater instead of touching the components directly.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override public void run() {
                synchronized (lock) {
                    // The countdown only runs while the game has started, is not over and has no
                    // vote open; otherwise the else branch below shows "--".
                    if (jeu != null && jeu.debutee && !jeu.fin && !jeu.vote_en_cours) {
                        if (tempsRestant <= 0) {
                            Runnable action = new Runnable() {
                                @Override public void run() {
                                    if (interfaceGraphique == null) {
                                        return;
                                    }
                                    interfaceGraphique.getLabelTemps().setForeground(Color.BLACK);
                                    interfaceGraphique.getLabelTemps().setText("--");
                                }
                            };
                            if (SwingUtilities.isEventDispatchThread()) {
                                action.run();
                            } else {
                                SwingUtilities.invokeLater(action);
                            }
                            // The post-decrement makes the test true only on the tick where the
                            // counter is exactly 0, after which it goes to -1, -2 and so on. The
                            // automatic validation is therefore sent once per turn, and only by
                            // the client of the player whose turn it is.
                            if (tempsRestant-- == 0
                                    && jeu.joueurs[jeu.joueur_tour].id_login == lobby.idLogin) {
                                valider();
                            }
                        } else if (interfaceGraphique != null) {
                            // During the last ten seconds the label turns red, and the local
                            // player hears the end-of-turn sound on even values only (10, 8, 6, 4,
                            // 2) if that option is "O".
                            if (tempsRestant > 0 && tempsRestant <= 10) {
                                if (jeu.joueur_tour == jeu.rechercheJoueur(lobby.idLogin)) {
                                    if (tempsRestant % 2 == 0) {
                                        if (lobby.options.get(Options.sonFinTour).equals("O")) {
                                            BibliothequeSons.sonnerieFinTour();
                                        }
                                    }
                                }
                                Runnable action = new Runnable() {
                                    @Override public void run() {
                                        if (interfaceGraphique == null) {
                                            return;
                                        }
                                        interfaceGraphique.getLabelTemps().setForeground(Color.RED);
                                    }
                                };
                                if (SwingUtilities.isEventDispatchThread()) {
                                    action.run();
                                } else {
                                    SwingUtilities.invokeLater(action);
                                }
                            } else {
                                Runnable action = new Runnable() {
                                    @Override public void run() {
                                        if (interfaceGraphique == null) {
                                            return;
                                        }
                                        interfaceGraphique.getLabelTemps().setForeground(Color.BLACK);
                                    }
                                };
                                if (SwingUtilities.isEventDispatchThread()) {
                                    action.run();
                                } else {
                                    SwingUtilities.invokeLater(action);
                                }
                            }
                            // The label shows the value from before the decrement: with
                            // tempsRestant at 5 the label reads "5" and the field becomes 4.
                            final long secondesAffichees = tempsRestant--;
                            Runnable action = new Runnable() {
                                @Override public void run() {
                                    if (interfaceGraphique == null) {
                                        return;
                                    }
                                    interfaceGraphique.getLabelTemps().setText(
                                            String.valueOf(secondesAffichees));
                                }
                            };
                            if (SwingUtilities.isEventDispatchThread()) {
                                action.run();
                            } else {
                                SwingUtilities.invokeLater(action);
                            }
                        }
                    } else {
                        // When the game is not running the label only shows "--" and tempsRestant
                        // is left unchanged; majInstance sets it again when play resumes.
                        Runnable action = new Runnable() {
                            @Override public void run() {
                                if (interfaceGraphique == null) {
                                    return;
                                }
                                interfaceGraphique.getLabelTemps().setText("--");
                            }
                        };
                        if (SwingUtilities.isEventDispatchThread()) {
                            action.run();
                        } else {
                            SwingUtilities.invokeLater(action);
                        }
                    }
                }
            }
        }, 1000, 1000);
    }

    /**
     * Must be set before any screen is loaded: the config panel, the game screen, the dialogs and
     * the overlays all take their parent or root pane from this container.
     */
    public void setConteneur(FenetrePartie conteneur) {
        fenetrePartie = conteneur;
    }

    public PanelChat getPanelChat() {
        return panelChat;
    }

    /**
     * Paints the component synchronously into an RGB image of its current size with paintAll, so
     * the image shows the model state at the moment of the call; a null component gives null, and
     * a zero width or height makes the BufferedImage constructor throw IllegalArgumentException.
     */
    public Image getImage(Component c) {
        if (c == null) {
            return null;
        }
        int width = c.getWidth();
        int height = c.getHeight();

        BufferedImage image = new BufferedImage(width, height,
                BufferedImage.TYPE_INT_RGB);

        Graphics2D g2d = image.createGraphics();

        c.paintAll(g2d);
        g2d.dispose();
        return image;
    }

    /**
     * Same rendering as getImage, typed as BufferedImage so it can be handed directly to
     * ImageIO.write.
     */
    public BufferedImage getImageBuf(Component c) {
        if (c == null) {
            return null;
        }
        int width = c.getWidth();
        int height = c.getHeight();

        BufferedImage image = new BufferedImage(width, height,
                BufferedImage.TYPE_INT_RGB);

        Graphics2D g2d = image.createGraphics();

        c.paintAll(g2d);
        g2d.dispose();
        return image;
    }

    /**
     * Offers a file chooser with a JPEG filter and a default file name, then writes a snapshot of
     * the panel; cancelling does nothing, and an IOException is printed and shown in an error
     * dialog.
     */
    public void enregistrer_image(JPanel pane) {

        JFileChooser chooser = new JFileChooser();
        ArrayList<String> list = new ArrayList<String>();
        list.add("jpg");
        chooser.addChoosableFileFilter(new FiltreExtension(list, "Fichier JPEG"));
        chooser.setSelectedFile(new File("screen_rummy.jpg"));
        int returnVal;
        returnVal = chooser.showDialog(fenetrePartie.getRootPane(), "Enregistrer");

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            try {
                ImageIO.write(getImageBuf(pane), "jpg", file);
            } catch (IOException e) {
                e.printStackTrace();
                DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", e.getMessage(), DialogPane.MESSAGE_ERREUR);
            }
        }
    }

    /**
     * Shows the grid as it stood when last validated (jeu.grille_validation) together with the
     * error report. The live grid is swapped out only long enough to take the snapshot and is put
     * back before the dialog opens.
     */
    public void erreurValidation(String message) {
        Jeton[][] grille_sav = jeu.copieGrille();
        jeu.grille = jeu.grille_validation;
        // Repaint is asynchronous, but the snapshot below uses paintAll, which paints directly
        // with whatever jeu.grille holds at that moment, so it captures the validated grid.
        panneauGrille.repaint();
        try {

            // The picture is 70% of the grid panel on each axis; a 600 x 400 panel gives a 420 x
            // 280 image.
            Dimension dimensionImage = new Dimension(
                    (int) (0.7 * interfaceGraphique.getPanelGrille().getWidth()),
                    (int) (0.7 * interfaceGraphique.getPanelGrille().getHeight()));

            final Image image = getImage(interfaceGraphique.getPanelGrille())
                    .getScaledInstance(dimensionImage.width, dimensionImage.height,
                            Image.SCALE_SMOOTH);

            final JPanel jp_erreur = new JPanel(new BorderLayout(0, 10));
            JPanel panneau_grille = new JPanel() {
                @Override public void paintComponent(Graphics g) {
                    if (image != null) {
                        // Centres the scaled picture horizontally: with a 600-pixel dialog panel
                        // and a 420-pixel image the x offset is (600 - 420) / 2 = 90.
                        g.drawImage(image, (int) ((jp_erreur.getWidth() - (0.7 * (interfaceGraphique.getPanelGrille().getWidth()))) / 2), 0, null);
                        setOpaque(false);
                    }
                    super.paintComponent(g);
                }

            };

            panneau_grille.prepareImage(image, panneau_grille);

            panneau_grille.setSize(dimensionImage);
            panneau_grille.setPreferredSize(dimensionImage);
            panneau_grille.validate();

            JPanel panneau_info = new JPanel(new BorderLayout());
            panneau_info.setOpaque(false);
            JLabel label_info = null;
            // A null report shows "Pas d'erreur"; an empty report gets the same label here, but
            // the check a few lines below blanks it, so only null reaches the dialog with that
            // text.
            if (jeu.info_erreur_rapport != null && !jeu.info_erreur_rapport.equals("")) {
                label_info = new JLabel(
                        lobby.traduction.getTraduction(Traduction.PREFIXE_ERREUR_RAPPORT)
                        + jeu.info_erreur_rapport);
                label_info.setForeground(new Color(255, 0, 0));
            } else {
                label_info = new JLabel("Pas d'erreur");
            }

            JLabel label_valeurs_jokers = new JLabel(
                    lobby.traduction.getTraduction(Traduction.PREFIXE_VALEURS_JOKERS)
                    + jeu.valeurs_jokers);

            panneau_info.add(label_info, BorderLayout.NORTH);
            panneau_info.add(label_valeurs_jokers, BorderLayout.CENTER);

            if ("".equals(jeu.info_erreur_rapport)) {
                label_info.setText("");
            }

            jp_erreur.add(panneau_grille, BorderLayout.NORTH);
            jp_erreur.add(panneau_info, BorderLayout.CENTER);
            jp_erreur.setSize(dimensionImage.width, dimensionImage.height + 100);
            jp_erreur.validate();
            // The live grid is restored before the dialog appears, so the board behind it repaints
            // with the current position and not with the validated one.
            jeu.grille = grille_sav;
            DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Rapport erreurs", jp_erreur);
        } catch (Exception e) {
            // On any failure while building the dialog the live grid is still put back, so the
            // board never stays on the validated copy.
            jeu.grille = grille_sav;
            e.printStackTrace();
        }
        panneauGrille.repaint();
        panneauPlaquette.repaint();
    }

    // deplace un composant d'un point origine à un point arrivee
    private void translatePoint(final Component comp, final Point origine,
            final Point arrivee) {
        // Moves comp one pixel per step on each axis towards arrivee, sleeping between steps; it
        // changes origine in place and recurses once per step, so the call depth equals the larger
        // of |dx| and |dy|. From (0,0) to (300,100) it takes 300 steps: diagonal for the first
        // 100, then horizontal only. It must run off the Swing event thread, or the queued
        // setLocation calls would only run after the whole loop ends.
        if (origine.x == arrivee.x && origine.y == arrivee.y) {
            return;
        }
        if (origine.x > arrivee.x) {
            origine.x--;
        } else if (origine.x < arrivee.x) {
            origine.x++;
        }
        if (origine.y > arrivee.y) {
            origine.y--;
        } else if (origine.y < arrivee.y) {
            origine.y++;
        }
        try {
            Thread.sleep(delaiAnimation);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A copy is needed because origine keeps changing before the queued Runnable runs; without
        // it every queued move would read a later position.
        final Point position = new Point(origine);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                comp.setLocation(position);
            }
        });

        // appel récursif
        translatePoint(comp, origine, arrivee);
    }

    /**
     * Uses the configuration panel as the dialog parent while it exists, otherwise the game
     * window's root pane once the game screen exists, and null when neither exists.
     */
    public void messageErreur(String message) {
        JComponent parent = null;
        if (configPartie != null) {
            parent = configPartie;
        } else {
            if (interfaceGraphique != null) {
                parent = fenetrePartie.getRootPane();
            }
        }
        DialogPane.showMessageDialog(parent, "Erreur", message, DialogPane.MESSAGE_ERREUR);
    }

    /**
     * Entry point for every state update from the server, holding `lock` for the whole update. On
     * the first call it creates the local Jeu and picks the screen that matches the state. On
     * later calls it compares the new flags with the old ones to open or close panels, play
     * sounds, resync the rack and refresh the display. Finally it resets the countdown and the
     * word sum.
     */
    void majInstance(EchangeJeu echangeJeu) {
        synchronized (lock) {
            if (jeu == null) {
                // The Jeu is created with fixed constructor arguments and then filled from the
                // first exchange by setEchangeJeu.
                jeu = new Jeu("", BigInteger.ONE, "", 4);
                jeu.setEchangeJeu(echangeJeu, lobby.idLogin);
                if (!jeu.debutee) {
                    chargeEcranConfigPartie();
                }
                if (jeu.debutee) {
                    int pos = jeu.rechercheJoueur(lobby.idLogin);
                    if (pos != -1) {
                        // The rack is resynced from the server's list of tiles for the local
                        // player; pos is -1 for a spectator, whose rack is left alone.
                        majPlaquette(jeu.joueurs[pos].plaquette.tab_jetons);
                    }
                    if (!jeu.fin) {
                        chargeEcranJeu();
                        if (jeu.vote_en_cours) {
                            chargeEcranVote();
                        }
                    } else {
                        chargeEcranJeu();
                        chargeEcranFinPartie();
                    }
                }
            } else {
                Jeton[][] grille = jeu.grille;
                Joueur[] joueurs = jeu.joueurs;
                boolean debutee = jeu.debutee;
                // fin keeps the end flag from before this update, so the code can tell a game that
                // has just ended (echangeJeu.fin && !fin) from one reopened after ending (fin &&
                // !echangeJeu.fin).
                boolean fin = jeu.fin;
                boolean sauvegarde = jeu.sauvegarde;
                int joueur_tour = jeu.joueur_tour;

                jeu.setEchangeJeu(echangeJeu, lobby.idLogin);
                // Going back to an unstarted game shows the configuration panel and drops the game
                // screen reference, so the next start builds the screen again through
                // chargeEcranJeu.
                if (!echangeJeu.debutee) { // si partie non débutée
                    if (configPartie == null) {
                        chargeEcranConfigPartie();
                        interfaceGraphique = null;
                    }
                }
                if (echangeJeu.debutee) { // si partie éventuellement débutée
                    if (interfaceGraphique == null) {
                        chargeEcranJeu();
                    }
                }
                // A game that was over but is live again (for example after a vote) loses its
                // end-of-game panel.
                if (fin) {
                    if (!echangeJeu.fin) {
                        fermeEcranFinPartie();
                    }
                }
                if (!echangeJeu.debutee) { // maj ConfigPartie
                    configPartie.maj();
                } else {// maj sur partie
                    int pos = jeu.rechercheJoueur(lobby.idLogin);
                    if (pos != -1) {
                        majPlaquette(jeu.joueurs[pos].plaquette.tab_jetons);
                    }
                    if (!echangeJeu.fin) {
                        // This sound plays on every update that arrives while it is the local
                        // player's turn, not only on the one that hands the turn over.
                        if (echangeJeu.joueur_tour == jeu.rechercheJoueur(lobby.idLogin)) {
                            if (lobby.options.get(Options.sonDebutTour).equals("O")) {
                                BibliothequeSons.sonneriePartie();
                            }
                        }
                    }
                    majEcranJeu();
                    // Only the update that ends the game plays the win or lose sound, closes the
                    // vote and opens the end-of-game panel; later updates for the finished game
                    // only refresh that panel.
                    if (echangeJeu.fin && !fin) {
                        if (lobby.options.get(Options.sonFinPartie).equals("O")) {
                            if (jeu.estVainqueur(jeu.rechercheJoueur(lobby.idLogin),
                                        jeu.vainqueur)) {
                                BibliothequeSons.sonnerieVictoirePartie();
                            } else {
                                BibliothequeSons.sonnerieDefaitePartie();
                            }
                        }
                        fermeEcranvote();
                        chargeEcranFinPartie();
                    } else {
                        if (echangeJeu.vote_en_cours) {
                            chargeEcranVote();
                        } else { // si pas en cours de vote ou vote passé
                            fermeEcranvote();
                        }
                        if (echangeJeu.fin) {
                            if (panneauFinPartie != null) {
                                panneauFinPartie.maj();
                            }
                        }
                    }
                }
            }
            // No countdown runs when the game is unstarted, over or voting; the nested invokeLater
            // makes the inner Runnable run on the event thread, where the isEventDispatchThread
            // check is true and the action runs at once.
            if (!echangeJeu.debutee || echangeJeu.fin || echangeJeu.vote_en_cours) {
                if (interfaceGraphique != null) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override public void run() {
                            Runnable action = new Runnable() {
                                @Override public void run() {
                                    interfaceGraphique.getLabelTemps().setText("--");
                                }
                            };
                            if (SwingUtilities.isEventDispatchThread()) {
                                action.run();
                            } else {
                                SwingUtilities.invokeLater(action);
                            }
                        }
                    });
                }
            } else {
                // Every counting update restarts the countdown from the server's value, clamped at
                // 0; with temps_tour 45 the next timer tick shows "45".
                tempsRestant = jeu.temps_tour;
                if (tempsRestant < 0) {
                    tempsRestant = 0;
                }
            }
            if (jeu.debutee) {
                majSommeMots();
            }
        }
    }

    /**
     * Parses the text form sent by the server and hands it to the EchangeJeu overload.
     */
    public void majInstance(String chaineEchange) {
        synchronized (lock) {
            majInstance(EchangeJeu.loadFromText(chaineEchange));
        }
    }

    /**
     * Builds the whole game screen from scratch: avatar images, the ToutEcran layout, button
     * actions, the two painted panels for grid and rack, and their mouse and key listeners.
     * Components are attached to the window later on the event thread. changeResolutionJeu also
     * calls this to rebuild the screen at a new size, which is why the background image caches are
     * reset here.
     */
    void chargeEcranJeu() {
        if (configPartie != null) {
            configPartie = null;
        }
        if (interfaceGraphique != null) {
            interfaceGraphique = null;
        }

        int largeurImage = 75;
        int hauteurImage = 75;
        Image[] images = new Image[6];
        // Loads one avatar per seated player; any failure, including a bad name, falls back to the
        // default avatar. The array has room for six players.
        for (int nb = 0; nb < jeu.nb_joueurs; nb++) {
            if (jeu.joueurs[nb] != null) {
                try {
                    images[nb] = Fonctions.getImageURL(new URL(
                                "http://www.serveur-jeux.example/images/avatars/"
                                + jeu.joueurs[nb].avatar)).getScaledInstance(
                            largeurImage, hauteurImage, Image.SCALE_SMOOTH);
                } catch (Exception ie) {
                    images[nb] = Fonctions
                        .getImage("images/avatars/defaut.gif").getScaledInstance(largeurImage,
                            hauteurImage, Image.SCALE_SMOOTH);
                }
            }
        }

        panneauDrag = new DropPanel();
        panneauDrag.setVisible(false);
        final ToutEcran ecranTotal = new ToutEcran(images, fenetrePartie
                .getConteneur(), (int) fenetrePartie.getDimensionPanel(idPartie)
                .getWidth(), (int) fenetrePartie.getDimensionPanel(idPartie)
                .getHeight(), jeu.grille.length, jeu.grille[0].length,
                plaquetteJetons.length, plaquetteJetons[0].length);

        // Cell size comes from ToutEcran, which sizes cells from the window dimensions and the
        // grid and rack sizes; all drawing and hit testing below uses these two values.
        hauteurCase = ecranTotal.getHauteur_rect();
        largeurCase = ecranTotal.getLargeur_rect();

        // Ajout des composants
        interfaceGraphique = ecranTotal;

        interfaceGraphique.getBoutonOptions().addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                lobby.afficheOptions(fenetrePartie.getRootPane());
            }
        });

        // Right-clicking an avatar opens the lobby's context menu for that player; avatars 3 and 4
        // check nb_joueurs first because their panels exist even when those seats are unused.
        interfaceGraphique.getAvatarPanel1().addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent mEvt) {
                JPopupMenu popup = lobby.contextMenuJoueur(InfosConnecte
                    .getDefaut(jeu.joueurs[0].id_login, jeu.joueurs[0].login));
                if (mEvt.getButton() == MouseEvent.BUTTON3) {
                    popup.show(mEvt.getComponent(), mEvt.getX(), mEvt.getY());
                }
            }
        });

        interfaceGraphique.getAvatarPanel2().addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent mEvt) {
                JPopupMenu popup = lobby.contextMenuJoueur(InfosConnecte
                    .getDefaut(jeu.joueurs[1].id_login, jeu.joueurs[1].login));
                if (mEvt.getButton() == MouseEvent.BUTTON3) {
                    popup.show(mEvt.getComponent(), mEvt.getX(), mEvt.getY());
                }
            }
        });

        interfaceGraphique.getAvatarPanel3().addMouseListener(new MouseAdapter() {
            @Override public void mousePressed(MouseEvent mEvt) {
                if (jeu.nb_joueurs >= 3) {
                    JPopupMenu popup = lobby.contextMenuJoueur(InfosConnecte
                        .getDefaut(jeu.joueurs[2].id_login, jeu.joueurs[2].login));
                    if (mEvt.getButton() == MouseEvent.BUTTON3) {
                        popup.show(mEvt.getComponent(), mEvt.getX(), mEvt.getY());
                    }
                }
            }
        });

        interfaceGraphique.getAvatarPanel4().addMouseListener(new MouseAdapter() {
            @Override public void mousePressed(MouseEvent mEvt) {
                if (jeu.nb_joueurs >= 4) {
                    JPopupMenu popup = lobby.contextMenuJoueur(InfosConnecte
                            .getDefaut(jeu.joueurs[3].id_login, jeu.joueurs[3].login));
                    if (mEvt.getButton() == MouseEvent.BUTTON3) {
                        popup.show(mEvt.getComponent(), mEvt.getX(), mEvt.getY());
                    }
                }
            }
        });

        chargeTitreFenetre();

        interfaceGraphique.getBoutonValider().addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                valider();
            }
        });

        interfaceGraphique.getBoutonPlaquette().addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                // Opens the exchange dialog for the local player's rack; if it is confirmed with
                // at least one tile, the turn is validated carrying that list, and the list is
                // then emptied so later validations carry no exchange.
                int pos = jeu.rechercheJoueur(lobby.idLogin);

                Echange echange = new Echange(null, true,
                        jeu.joueurs[pos].plaquette);

                echange.setTitle("Sélectionnez la liste des jetons à échanger");
                echange.setLocationRelativeTo(interfaceGraphique.getRootPane());
                echange.setVisible(true);
                if (echange.valide && echange.jetonsEchange.size() > 0) {
                    jetonsEchange = echange.jetonsEchange;
                    valider();
                    jetonsEchange = new ArrayList<Jeton>();
                }
                echange.dispose();
            }
        });

        // Shows the last validated grid and the error report, through the same dialog used after a
        // failed validation.
        interfaceGraphique.getBoutonRevoirCoup().addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                erreurValidation("");
            }
        });

        interfaceGraphique.getBoutonAfficheRegles().addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                JDialog dlg = new JDialog();
                dlg.setTitle("Règles");
                dlg.add(new Regles(jeu.regles));
                dlg.pack();
                dlg.setLocationRelativeTo(fenetrePartie.getRootPane());
                dlg.setVisible(true);
            }
        });

        interfaceGraphique.getConteneurTchat().add(panelChat);

        // images des composants
        imageJokerBleu = Fonctions.getImage("images/icones/joker_bleu.gif");
        imageJokerRouge = Fonctions.getImage("images/icones/joker_rouge.gif");

        imageFondPlaquette = null;
        imageFondGrille = null;
        // Read once per screen build; the drag code uses this copy when hit testing, while some
        // placement formulas ask fenetrePartie again.
        ajustementDragAndDrop = fenetrePartie.ajustementDragAndDrop();
        // Paints the shared grid. The theme background is cached on the first paint, scaled to the
        // panel if the theme says it can stretch, and tiled if it can repeat. Each cell then gets
        // a tile, a swap preview or an empty frame, plus outlines for the drag source and the drop
        // target.
        panneauGrille = new JPanel() {
            @Override protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                if (imageFondGrille == null) {
                    if (ThemeManager.theme.imageFondPartieGrille() != null) {
                        if (ThemeManager.theme.imageFondPartieGrille().isEtirable()) {
                            imageFondGrille = GestionImage.scale(
                                    ThemeManager.theme.imageFondPartieGrille().getImage(),
                                    getWidth(), getHeight());
                        } else {
                            imageFondGrille = ThemeManager.theme.imageFondPartieGrille().getImage();
                        }
                    }
                }
                if (imageFondGrille != null) {
                    if (ThemeManager.theme.imageFondPartieGrille().isRepetable()) {
                        final int w = getWidth();
                        final int h = getHeight();
                        final int iw = imageFondGrille.getWidth(null);
                        final int ih = imageFondGrille.getHeight(null);
                        for (int y = 0; y < h; y += ih) {
                            for (int x = 0; x < w; x += iw) {
                                g.drawImage(imageFondGrille, x, y, null);
                            }
                        }
                    } else {
                        // Display scaled instance
                        g.drawImage(imageFondGrille, 0, 0, null);
                    }
                }
                Graphics2D g2d = (Graphics2D) g.create();
                for (int i = 0; i < jeu.grille.length; i++) {
                    for (int j = 0; j < jeu.grille[0].length; j++) {
                        g2d.setStroke(new BasicStroke(1));
                        // A tile that is not being dragged is drawn normally; the flag passed is
                        // true when the cell is the current drop target or the drag source.
                        if (jeu.grille[i][j] != null
                                && (jetonsSelectionnes == null || !jetonsSelectionnes.contains(jeu.grille[i][j]))) {
                            paintImageCase(g2d,
                                    j * largeurCase + 1,
                                    i * hauteurCase + 1,
                                    largeurCase,
                                    hauteurCase,
                                    1,
                                    false,
                                    (colonneCible == j && ligneCible == i
                                     && !cibleEstPlaquette) || (departX == j
                                         && departY == i
                                         && !departDePlaquette),
                                    jeu.grille[i][j]);
                        } else if (jetonsSelectionnes != null
                                && jetonsSelectionnes.size() == 1
                                && !departDePlaquette && departY == i
                                && departX == j
                                && colonneCible != -1 && ligneCible != -1) {
                            Jeton jeton = null;
                            if (!cibleEstPlaquette) {
                                jeton = jeu.grille[ligneCible][colonneCible];
                            } else {
                                jeton = plaquetteJetons[ligneCible][colonneCible];
                            }
                            if (jeton != null) {
                                paintImageCase(
                                        g2d,
                                        j * largeurCase + 1,
                                        i * hauteurCase + 1,
                                        largeurCase,
                                        hauteurCase,
                                        1,
                                        false,
                                        (colonneCible == j
                                         && ligneCible == i
                                         && !cibleEstPlaquette)
                                        || (departX == j
                                            && departY == i
                                            && !departDePlaquette),
                                        jeton);
                            } else {
                                g2d.setColor(Color.BLACK);
                                g2d.drawRect(j * largeurCase + 1,
                                        i * hauteurCase + 1,
                                        largeurCase, hauteurCase);
                            }
                        } else {
                            g2d.setColor(Color.BLACK);
                            g2d.drawRect(j * largeurCase + 1, i * hauteurCase + 1,
                                    largeurCase, hauteurCase);
                        }

                        // The source cell gets a thicker outline, and the target cell an inner
                        // outline 1 pixel further in, so both remain visible when they are the
                        // same cell.
                        if (departX == j && departY == i && !departDePlaquette) {
                            g2d.setStroke(new BasicStroke(1.5f));
                            g2d.setColor(Color.BLACK);
                            g2d.drawRect(j * largeurCase + 1, i * hauteurCase + 1,
                                    largeurCase, hauteurCase);
                        }
                        if (colonneCible == j && ligneCible == i && !cibleEstPlaquette) {
                            g2d.setStroke(new BasicStroke(1.5f));
                            g2d.setColor(Color.BLACK);
                            g2d.drawRect(j * largeurCase + 2, i * hauteurCase + 2,
                                    largeurCase - 2, hauteurCase - 2);
                        }
                    }
                }
                g2d.dispose();
            }
        };

        // Paints the rack the same way as the grid, using the same theme background image; the
        // swap preview and the outlines apply when the drag source or target is on the rack.
        panneauPlaquette = new JPanel() {
            @Override protected void paintComponent(Graphics g) {
                super.paintComponent(g);

                if (imageFondPlaquette == null) {
                    if (ThemeManager.theme.imageFondPartieGrille() != null) {
                        if (ThemeManager.theme.imageFondPartieGrille().isEtirable()) {
                            imageFondPlaquette = GestionImage.scale(
                                    ThemeManager.theme.imageFondPartieGrille().getImage(),
                                    getWidth(), getHeight());
                        } else {
                            imageFondPlaquette = ThemeManager.theme.imageFondPartieGrille().getImage();
                        }
                    }
                }
                if (imageFondPlaquette != null) {
                    if (ThemeManager.theme.imageFondPartieGrille().isRepetable()) {
                        final int w = getWidth();
                        final int h = getHeight();
                        final int iw = imageFondPlaquette.getWidth(null);
                        final int ih = imageFondPlaquette.getHeight(null);
                        for (int y = 0; y < h; y += ih) {
                            for (int x = 0; x < w; x += iw) {
                                g.drawImage(imageFondPlaquette, x, y, null);
                            }
                        }
                    } else {
                        // Display scaled instance
                        g.drawImage(imageFondPlaquette, 0, 0, null);
                    }
                }
                Graphics2D g2d = (Graphics2D) g.create();
                // Frames go through a second Graphics copy that keeps the default 1-pixel stroke,
                // so the 1.5 stroke set on g2d does not affect the rack outlines.
                Graphics g_cadre = g.create();
                for (int i = 0; i < plaquetteJetons.length; i++) {
                    for (int j = 0; j < plaquetteJetons[0].length; j++) {
                        g2d.setStroke(new BasicStroke(1));
                        if (plaquetteJetons[i][j] != null
                                && (jetonsSelectionnes == null || !jetonsSelectionnes.contains(plaquetteJetons[i][j]))) {
                            paintImageCase(
                                    g2d,
                                    j * largeurCase + 1,
                                    i * hauteurCase + 1,
                                    largeurCase,
                                    hauteurCase,
                                    1,
                                    true,
                                    (colonneCible == j && ligneCible == i
                                     && cibleEstPlaquette)
                                    || (departX == j && departY == i
                                        && departDePlaquette),
                                    plaquetteJetons[i][j]);
                        } else if (jetonsSelectionnes != null
                                && jetonsSelectionnes.size() == 1
                                && departDePlaquette && departY == i
                                && departX == j
                                && colonneCible != -1 && ligneCible != -1) {
                            Jeton jeton = null;
                            if (!cibleEstPlaquette) {
                                jeton = jeu.grille[ligneCible][colonneCible];
                            } else {
                                jeton = plaquetteJetons[ligneCible][colonneCible];
                            }
                            if (jeton != null) {
                                paintImageCase(
                                        g2d,
                                        j * largeurCase + 1,
                                        i * hauteurCase + 1,
                                        largeurCase,
                                        hauteurCase,
                                        1,
                                        true,
                                        (colonneCible == j
                                         && ligneCible == i
                                         && cibleEstPlaquette)
                                        || (departX == j
                                            && departY == i
                                            && departDePlaquette),
                                        jeton);
                            } else {
                                g_cadre.setColor(Color.BLACK);
                                g_cadre.drawRect(j * largeurCase + 1,
                                        i * hauteurCase + 1,
                                        largeurCase, hauteurCase);
                            }
                        } else {
                            g_cadre.setColor(Color.BLACK);
                            g_cadre.drawRect(j * largeurCase + 1, i * hauteurCase + 1,
                                    largeurCase, hauteurCase);
                        }

                        if (departX == j && departY == i && departDePlaquette) {
                            g2d.setStroke(new BasicStroke(1.5f));
                            g_cadre.setColor(Color.BLACK);
                            g_cadre.drawRect(j * largeurCase + 2, i * hauteurCase + 2,
                                    largeurCase - 2, hauteurCase - 2);
                        }
                        if (colonneCible == j && ligneCible == i && cibleEstPlaquette) {
                            g2d.setStroke(new BasicStroke(1.5f));
                            g_cadre.setColor(Color.BLACK);
                            g_cadre.drawRect(j * largeurCase + 2, i * hauteurCase + 2,
                                    largeurCase - 2, hauteurCase - 2);
                        }
                    }
                }
                g2d.dispose();
                g_cadre.dispose();
            }
        };

        panneauGrille.setBackground(ThemeManager.theme.couleurFondPartieGrille());
        panneauPlaquette.setBackground(ThemeManager.theme.couleurFondPartieGrille());

        // Only drags matter. The pointer is read from the root pane, shifted by
        // ajustementDragAndDrop and tested against the grid and rack bounds. Over a cell, the drag
        // image snaps to that cell and the target is recorded. Outside both areas, the image
        // follows the pointer and the target is cleared, so releasing there does nothing.
        MouseMotionListener mouvementsSouris = new MouseMotionListener() {
            @Override public void mouseMoved(MouseEvent e) {
            }
            @Override public void mouseDragged(MouseEvent e) {
                Rectangle rectangleGrille = new Rectangle(interfaceGraphique.getPanelGrille()
                        .getLocation(),
                        new Dimension(panneauGrille.getWidth(),
                            panneauGrille.getHeight()));

                Rectangle rectanglePlaquette = new Rectangle(interfaceGraphique
                        .getPanelPlaquette().getLocation(), new Dimension(
                            panneauPlaquette.getWidth(), panneauPlaquette
                            .getHeight()));

                Point pt = fenetrePartie.getRootPane()
                    .getMousePosition();
                // A null position means the pointer is outside the root pane; a -1 source means no
                // drag started (for example, the press was on an empty cell).
                if (pt == null || departX == -1 || departY == -1) {
                    return;
                }
                pt.y -= ajustementDragAndDrop;
                Point nvpt = new Point(fenetrePartie.getRootPane()
                        .getMousePosition().x
                        + decalageDragX, fenetrePartie.getRootPane()
                        .getMousePosition().y
                        + decalageDragY);
                if (pt != null) {
                    if (rectangleGrille.contains(pt)) {
                        // Cell under the pointer: with the grid at x = 10 and the pointer at x =
                        // 105, (105 - 10) / 30 = 3 with 30-pixel cells.
                        int nvdestX = (pt.x - interfaceGraphique
                                .getPanelGrille().getLocation().x)
                            / largeurCase;
                        int nvdestY = (pt.y - interfaceGraphique
                                .getPanelGrille().getLocation().y)
                            / hauteurCase;
                        if (nvdestY >= 0 && nvdestY < jeu.grille.length
                                && nvdestX >= 0 && nvdestX < jeu.grille[0].length) {
                            if (nvdestX != colonneCible || nvdestY != ligneCible
                                    || cibleEstPlaquette) {
                                // The image's top-left corner is placed so that the anchor tile
                                // covers the target. With the grid at (10,50), adjustment 20,
                                // target column 4 and row 2, anchor offset (1,0) and 30 x 25
                                // cells: x = 10 + 3*30 + 1 = 101, y = 50 + 20 + 2*25 + 1 = 121.
                                Point nvpoint = new Point(interfaceGraphique
                                        .getPanelGrille().getLocation().x
                                        + (nvdestX - decalageSourceX)
                                        * largeurCase + 1, interfaceGraphique
                                        .getPanelGrille().getLocation().y
                                        + fenetrePartie.ajustementDragAndDrop()
                                        + (nvdestY - decalageSourceY)
                                        * hauteurCase + 1);
                                panneauDrag.setLocation(nvpoint);
                                cibleEstPlaquette = false;
                                colonneCible = nvdestX;
                                ligneCible = nvdestY;
                                panneauGrille.repaint();
                            }
                            if (horsZone) {
                                horsZone = false;
                            }
                        }
                        return;
                    }
                    if (rectanglePlaquette.contains(pt)) {
                        int nvdestX = (pt.x - interfaceGraphique
                                .getPanelPlaquette().getLocation().x)
                            / largeurCase;
                        int nvdestY = (pt.y - interfaceGraphique
                                .getPanelPlaquette().getLocation().y)
                            / hauteurCase;
                        // On the rack the image is moved on every event, but the target fields and
                        // repaint change only when the pointer enters a different cell or comes
                        // over from the grid.
                        if (nvdestY >= 0 && nvdestY < plaquetteJetons.length
                                && nvdestX >= 0 && nvdestX < plaquetteJetons[0].length) {

                            Point nvpoint = new Point(interfaceGraphique
                                    .getPanelPlaquette().getLocation().x
                                    + (nvdestX - decalageSourceX)
                                    * largeurCase + 1, interfaceGraphique
                                    .getPanelPlaquette().getLocation().y
                                    + fenetrePartie.ajustementDragAndDrop()
                                    + (nvdestY - decalageSourceY)
                                    * hauteurCase + 1);
                            panneauDrag.setLocation(nvpoint);
                            if (nvdestX != colonneCible || nvdestY != ligneCible
                                    || !cibleEstPlaquette) {
                                cibleEstPlaquette = true;
                                colonneCible = nvdestX;
                                ligneCible = nvdestY;
                                panneauPlaquette.repaint();
                            }
                            if (horsZone) {
                                horsZone = false;
                            }
                        }
                        return;
                    }
                    // Outside both areas the target is cleared, so a release here falls back to
                    // the no-op path in mouseReleased.
                    panneauDrag.setLocation(nvpt);
                    horsZone = true;
                    cibleEstPlaquette = false;
                    colonneCible = -1;
                    ligneCible = -1;
                }
            }
        };

        // Listeners
        panneauGrille.addMouseMotionListener(mouvementsSouris);
        panneauPlaquette.addMouseMotionListener(mouvementsSouris);

        panneauGrille.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                // Double-clicking a joker on the grid opens the value chooser, but only for a
                // joker that the local player's Joueur reports through aJoker.
                if (e.getClickCount() >= 2) {
                    Point pt = e.getPoint();
                    int nvdestX = (int) (pt.getX() / largeurCase);
                    int nvdestY = (int) (pt.getY() / hauteurCase);
                    if (nvdestY >= 0 && nvdestY < jeu.grille.length && nvdestX >= 0
                            && nvdestX < jeu.grille[0].length) {
                        if (jeu.grille[nvdestY][nvdestX] != null) {
                            if (jeu.grille[nvdestY][nvdestX].joker) {
                                int pos = jeu.rechercheJoueur(lobby.idLogin);
                                if (pos >= 0) {
                                    if (jeu.joueurs[pos].aJoker(jeu.grille[nvdestY][nvdestX])) {
                                        setValeurJoker(jeu.grille[nvdestY][nvdestX].id);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            @Override public void mousePressed(MouseEvent e) {
                // No grid tile can be picked up once the game is over or while a vote is open.
                if (jeu.fin || jeu.vote_en_cours) {
                    return;
                }
                interfaceGraphique.setCursor(new Cursor(Cursor.HAND_CURSOR));

                int nvdestX = (int) (e.getPoint().getX() / largeurCase);
                int nvdestY = (int) (e.getPoint().getY() / hauteurCase);

                if (nvdestY >= 0 && nvdestY < jeu.grille.length && nvdestX >= 0
                        && nvdestX < jeu.grille[0].length) {
                    if (jeu.grille[nvdestY][nvdestX] != null) {

                        departX = nvdestX;
                        departY = nvdestY;
                        departDePlaquette = false;

                        // Meta counts as Ctrl. With both keys held the selection grows in both
                        // directions and modeDepot is -1; otherwise the right button grows it up
                        // or left and any other button down or right. Ctrl alone sets modeDepot 1,
                        // Shift alone 2.
                        boolean isCtrlDown = e.isControlDown() || e.isMetaDown();
                        boolean isShiftDown = e.isShiftDown();
                        int modeDirection = -1;
                        if (isCtrlDown && isShiftDown) {
                            modeDirection = modeDirectionDouble;
                        } else {
                            if (e.getButton() == MouseEvent.BUTTON3) {
                                modeDirection = modeDirectionNegative;
                            } else {
                                modeDirection = modeDirectionPositive;
                            }
                        }
                        if (isCtrlDown && isShiftDown) {
                            modeDepot = -1;
                        } else {
                            if (isCtrlDown) {
                                modeDepot = 1;
                            } else {
                                if (isShiftDown) {
                                    modeDepot = 2;
                                } else {
                                    modeDepot = -1;
                                }
                            }
                        }
                        Jeton[][] select = null;
                        jetonsSelectionnes = null;
                        selectionJetons = null;
                        decalageSourceX = 0;
                        decalageSourceY = 0;
                        // With a modifier held, creerMatriceJ collects the connected run of tiles
                        // (Ctrl along the row, Shift along the column), and adapterMatriceJ packs
                        // them into the smallest matrix that keeps their layout.
                        if (isCtrlDown || isShiftDown) {
                            if (departDePlaquette) {
                                ArrayList<Jeton> listeCreer = creerMatriceJ(
                                        plaquetteJetons,
                                        new ArrayList<Jeton>(), nvdestY, nvdestX,
                                        isCtrlDown, isShiftDown, modeDirection);
                                if (listeCreer.size() > 0) {
                                    select = adapterMatriceJ(plaquetteJetons,
                                            listeCreer);
                                    jetonsSelectionnes = listeCreer;
                                }
                            } else {
                                ArrayList<Jeton> liste = creerMatriceJ(jeu.grille,
                                        new ArrayList<Jeton>(), nvdestY, nvdestX,
                                        isCtrlDown, isShiftDown, modeDirection);
                                if (liste.size() > 0) {
                                    select = adapterMatriceJ(jeu.grille, liste);
                                    jetonsSelectionnes = liste;
                                }
                            }
                        }
                        if (select != null) {
                            selectionJetons = select;
                            // For a multi-tile drag, the source becomes the anchor tile's board
                            // position, i.e. the first tile found scanning the selection column by
                            // column, top to bottom. For a vertical run at column 5, rows 2 to 4,
                            // the selection is 3 x 1, the anchor is at [0][0], the source is row
                            // 2, column 5, and the offsets are 0.
                            departX = -1;
                            departY = -1;
                            // Each selection cell gets largeurCase + 2 by hauteurCase + 2 pixels;
                            // a 1 x 3 selection of 30 x 25 cells gives a 96 x 27 image.
                            BufferedImage image = new BufferedImage(
                                    select[0].length * (largeurCase + 2),
                                    select.length * (hauteurCase + 2),
                                    BufferedImage.TYPE_INT_ARGB);
                            Graphics2D g2d = image.createGraphics();
                            image.setRGB(5, 5, Color.PINK.getRGB());

                            for (int i = 0; i < select.length; i++) {
                                for (int j = 0; j < select[0].length; j++) {
                                    if (select[i][j] != null) {

                                        if (departDePlaquette) {
                                            int[] position = recherchePosition(
                                                    plaquetteJetons, select[i][j].id);

                                            paintImageCase(g2d, j * largeurCase + 1, i
                                                    * hauteurCase + 1, largeurCase,
                                                    hauteurCase, 2, true, false,
                                                    plaquetteJetons[position[0]][position[1]]);
                                        } else {
                                            int[] position = recherchePosition(jeu.grille,
                                                    select[i][j].id);

                                            paintImageCase(g2d, j * largeurCase + 1, i
                                                    * hauteurCase + 1, largeurCase,
                                                    hauteurCase, 2, false, false,
                                                    jeu.grille[position[0]][position[1]]);
                                        }
                                    }
                                }
                            }
                            boolean trouve = false;
                            for (int j = 0; j < select[0].length && !trouve; j++) {
                                for (int i = 0; i < select.length && !trouve; i++) {
                                    if (select[i][j] != null) {
                                        if (departDePlaquette) {
                                            int[] position = recherchePosition(
                                                    plaquetteJetons, select[i][j].id);
                                            departY = position[0];
                                            departX = position[1];
                                        } else {
                                            int[] position = recherchePosition(jeu.grille,
                                                    select[i][j].id);
                                            departY = position[0];
                                            departX = position[1];
                                        }
                                        decalageSourceX = j;
                                        decalageSourceY = i;
                                        trouve = true;
                                    }
                                }
                            }
                            g2d.dispose();

                            panneauDrag.setImage(Transparency.makeColorTransparent(
                                    image, Color.PINK));

                            Point nvpoint = new Point(interfaceGraphique
                                    .getPanelGrille().getLocation().x
                                    + (departX - decalageSourceX)
                                    * largeurCase + 1, interfaceGraphique
                                    .getPanelGrille().getLocation().y
                                    + fenetrePartie.ajustementDragAndDrop()
                                    + (departY - decalageSourceY)
                                    * hauteurCase + 1);
                            panneauDrag.setLocation(nvpoint);
                            panneauDrag.setVisible(true);
                            panneauDrag.repaint();
                            return;
                        }
                        // Single tile: selectionJetons stays null, so mouseReleased calls the
                        // single-tile setChoixAction, and jetonsSelectionnes holds just this tile
                        // so the painter hides it.
                        BufferedImage image = new BufferedImage(largeurCase + 2,
                                hauteurCase + 2, BufferedImage.TYPE_INT_ARGB);
                        Graphics2D g2d = image.createGraphics();
                        image.setRGB(5, 5, Color.PINK.getRGB());

                        paintImageCase(g2d, 1, 1,
                                largeurCase, hauteurCase, 2, true, false,
                                jeu.grille[nvdestY][nvdestX]);

                        panneauDrag.setImage(Transparency.makeColorTransparent(
                                image, Color.PINK));

                        jetonsSelectionnes = new ArrayList<Jeton>();
                        jetonsSelectionnes.add(jeu.grille[nvdestY][nvdestX]);

                        Point nvpoint = new Point(interfaceGraphique.getPanelGrille()
                                .getLocation().x
                                + (nvdestX - decalageSourceX)
                                * largeurCase + 1, interfaceGraphique
                                .getPanelGrille().getLocation().y
                                + fenetrePartie.ajustementDragAndDrop()
                                + (nvdestY - decalageSourceY)
                                * hauteurCase + 1);
                        panneauDrag.setLocation(nvpoint);
                        panneauDrag.setVisible(true);
                        panneauDrag.repaint();
                    }
                }
            }
            // Hides the drag image and applies the move only when both the source and the target
            // are set; it then clears all drag state and repaints both panels so hidden tiles and
            // outlines are restored.
            @Override public void mouseReleased(MouseEvent e) {
                interfaceGraphique.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                panneauDrag.repaint();
                panneauDrag.setVisible(false);
                panneauDrag.setImage(null);
                panneauDrag.repaint();

                if (departX != -1 && departY != -1 && colonneCible != -1 && ligneCible != -1) {
                    if (selectionJetons != null) {
                        setChoixAction(selectionJetons);
                    } else {
                        setChoixAction();
                    }
                }

                jetonsSelectionnes = null;
                departX = -1;
                departY = -1;
                colonneCible = -1;
                ligneCible = -1;
                cibleEstPlaquette = false;
                horsZone = true;
                panneauGrille.repaint();
                panneauPlaquette.repaint();
            }
        });

        panneauPlaquette.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                // Double-clicking any joker on the rack opens the value chooser; unlike the grid,
                // there is no ownership check here.
                if (e.getClickCount() >= 2) {
                    Point pt = e.getPoint();
                    int nvdestX = (int) (pt.getX() / largeurCase);
                    int nvdestY = (int) (pt.getY() / hauteurCase);
                    if (nvdestY >= 0 && nvdestY < plaquetteJetons.length
                            && nvdestX >= 0
                            && nvdestX < plaquetteJetons[0].length) {
                        if (plaquetteJetons[nvdestY][nvdestX] != null) {
                            if (plaquetteJetons[nvdestY][nvdestX].joker) {
                                setValeurJoker(plaquetteJetons[nvdestY][nvdestX].id);
                            }
                        }
                    }
                }
            }
            // Same pick-up logic as the grid listener, but the source is flagged as the rack, so
            // the selection is built from plaquetteJetons and the image is placed relative to the
            // rack panel.
            @Override public void mousePressed(MouseEvent e) {
                interfaceGraphique.setCursor(new Cursor(Cursor.HAND_CURSOR));
                int nvdestX = (int) (e.getPoint().getX() / largeurCase);
                int nvdestY = (int) (e.getPoint().getY() / hauteurCase);
                if (nvdestY >= 0 && nvdestY < plaquetteJetons.length && nvdestX >= 0
                        && nvdestX < plaquetteJetons[0].length) {
                    if (plaquetteJetons[nvdestY][nvdestX] != null) {

                        departX = nvdestX;
                        departY = nvdestY;
                        departDePlaquette = true;
                        boolean isCtrlDown = e.isControlDown() || e.isMetaDown();
                        boolean isShiftDown = e.isShiftDown();
                        int modeDirection = -1;
                        if (isCtrlDown && isShiftDown) {
                            modeDirection = modeDirectionDouble;
                        } else {
                            if (e.getButton() == MouseEvent.BUTTON3) {
                                modeDirection = modeDirectionNegative;
                            } else {
                                modeDirection = modeDirectionPositive;
                            }
                        }

                        if (isCtrlDown && isShiftDown) {
                            modeDepot = -1;
                        } else {
                            if (isCtrlDown) {
                                modeDepot = 1;
                            } else {
                                if (isShiftDown) {
                                    modeDepot = 2;
                                } else {
                                    modeDepot = -1;
                                }
                            }
                        }
                        Jeton[][] select = null;
                        jetonsSelectionnes = null;
                        selectionJetons = null;
                        decalageSourceX = 0;
                        decalageSourceY = 0;
                        if (isCtrlDown || isShiftDown) {
                            if (departDePlaquette) {
                                ArrayList<Jeton> listeCreer = creerMatriceJ(
                                        plaquetteJetons,
                                        new ArrayList<Jeton>(), nvdestY, nvdestX,
                                        isCtrlDown, isShiftDown, modeDirection);
                                if (listeCreer.size() > 0) {
                                    select = adapterMatriceJ(plaquetteJetons,
                                            listeCreer);
                                    jetonsSelectionnes = listeCreer;
                                }
                            } else {
                                ArrayList<Jeton> liste = creerMatriceJ(jeu.grille,
                                        new ArrayList<Jeton>(), nvdestY, nvdestX,
                                        isCtrlDown, isShiftDown, modeDirection);
                                if (liste.size() > 0) {
                                    select = adapterMatriceJ(jeu.grille, liste);
                                    jetonsSelectionnes = liste;
                                }
                            }
                        }
                        if (select != null) {
                            selectionJetons = select;
                            departX = -1;
                            departY = -1;
                            BufferedImage image = new BufferedImage(
                                    select[0].length * (largeurCase + 2),
                                    select.length * (hauteurCase + 2),
                                    BufferedImage.TYPE_INT_ARGB);
                            Graphics2D g2d = image.createGraphics();
                            image.setRGB(5, 5, Color.PINK.getRGB());

                            for (int i = 0; i < select.length; i++) {
                                for (int j = 0; j < select[0].length; j++) {
                                    if (select[i][j] != null) {

                                        if (departDePlaquette) {
                                            int[] position = recherchePosition(
                                                    plaquetteJetons, select[i][j].id);

                                            paintImageCase(g2d, j * largeurCase + 1, i
                                                    * hauteurCase + 1, largeurCase,
                                                    hauteurCase, 2, true, false,
                                                    plaquetteJetons[position[0]][position[1]]);
                                        } else {
                                            int[] position = recherchePosition(jeu.grille,
                                                    select[i][j].id);

                                            paintImageCase(g2d, j * largeurCase + 1, i
                                                    * hauteurCase + 1, largeurCase,
                                                    hauteurCase, 2, false, false,
                                                    jeu.grille[position[0]][position[1]]);
                                        }
                                    }
                                }
                            }
                            boolean trouve = false;
                            for (int j = 0; j < select[0].length && !trouve; j++) {
                                for (int i = 0; i < select.length && !trouve; i++) {
                                    if (select[i][j] != null) {
                                        if (departDePlaquette) {
                                            int[] position = recherchePosition(
                                                    plaquetteJetons, select[i][j].id);
                                            departY = position[0];
                                            departX = position[1];
                                        } else {
                                            int[] position = recherchePosition(jeu.grille,
                                                    select[i][j].id);
                                            departY = position[0];
                                            departX = position[1];
                                        }

                                        decalageSourceX = j;
                                        decalageSourceY = i;

                                        trouve = true;
                                    }
                                }
                            }
                            g2d.dispose();

                            panneauDrag.setImage(Transparency.makeColorTransparent(
                                    image, Color.PINK));

                            Point nvpoint = new Point(interfaceGraphique
                                    .getPanelPlaquette().getLocation().x
                                    + (departX - decalageSourceX)
                                    * largeurCase + 1, interfaceGraphique
                                    .getPanelPlaquette().getLocation().y
                                    + fenetrePartie.ajustementDragAndDrop()
                                    + (departY - decalageSourceY)
                                    * hauteurCase + 1);
                            panneauDrag.setLocation(nvpoint);
                            panneauDrag.setVisible(true);
                            panneauDrag.repaint();
                            return;
                        }
                        BufferedImage image = new BufferedImage(largeurCase + 2,
                                hauteurCase + 2, BufferedImage.TYPE_INT_ARGB);
                        Graphics2D g2d = image.createGraphics();
                        image.setRGB(5, 5, Color.PINK.getRGB());

                        paintImageCase(g2d, 1, 1,
                                largeurCase, hauteurCase, 2, true, false,
                                plaquetteJetons[nvdestY][nvdestX]);

                        panneauDrag.setImage(Transparency.makeColorTransparent(
                                image, Color.PINK));

                        jetonsSelectionnes = new ArrayList<Jeton>();
                        jetonsSelectionnes.add(plaquetteJetons[nvdestY][nvdestX]);

                        Point nvpoint = new Point(interfaceGraphique
                                .getPanelPlaquette().getLocation().x
                                + (nvdestX - decalageSourceX)
                                * largeurCase + 1, interfaceGraphique
                                .getPanelPlaquette().getLocation().y
                                + fenetrePartie.ajustementDragAndDrop()
                                + (nvdestY - decalageSourceY)
                                * hauteurCase + 1);
                        panneauDrag.setLocation(nvpoint);
                        panneauDrag.setVisible(true);
                        panneauDrag.repaint();
                    }
                }
            }
            // Same as the grid release; here selectionJetons is also cleared, so a later
            // single-tile press cannot reuse an old selection.
            @Override public void mouseReleased(MouseEvent e) {
                interfaceGraphique.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                panneauDrag.setVisible(false);
                panneauDrag.setImage(null);
                if (departX != -1 && departY != -1 && colonneCible != -1 && ligneCible != -1) {
                    if (selectionJetons != null) {
                        setChoixAction(selectionJetons);
                    } else {
                        setChoixAction();
                    }
                }
                colonneCible = -1;
                ligneCible = -1;
                departX = -1;
                departY = -1;
                selectionJetons = null;
                jetonsSelectionnes = null;
                cibleEstPlaquette = false;
                panneauPlaquette.repaint();
            }

        });

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // position certains composants
                interfaceGraphique.getPanelGrille().add(panneauGrille);
                // Attached on the event thread; the drag panel goes into the layered pane's drag
                // layer so it floats above the grid, the rack and the overlays.
                interfaceGraphique.getPanelPlaquette().add(panneauPlaquette);
                fenetrePartie.getRootPane().getLayeredPane().add(panneauDrag,
                        JLayeredPane.DRAG_LAYER);
                fenetrePartie.getRootPane().getLayeredPane().validate();
                interfaceGraphique.ouvrir();
            }
        });

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Every component of the window and of the screen gets the key listener, so a key
                // pressed during a drag turns the selection whichever component has the focus.
                ajoutKeyListenerComposants(new Component[] { fenetrePartie.getRootPane(), ecranTotal },
                        new KeyAdapter() {
                    // Only reacts during a drag; dropActionChanged receives which of Shift or Ctrl
                    // was just pressed.
                    @Override public void keyPressed(KeyEvent e) {
                        if (departX != -1 && departY != -1) {
                            dropActionChanged(e.getKeyCode() == KeyEvent.VK_SHIFT,
                                    e.getKeyCode() == KeyEvent.VK_CONTROL);
                        }
                    }
                });
                fenetrePartie.chargePanel(indexPanel, ecranTotal, 1);
                fenetrePartie.getRootPane().revalidate();
                fenetrePartie.getRootPane().repaint();
            }
        });
        majEcranJeu();
        majStatut();
    }

    /**
     * mise à jour graphique de l'écran de jeu
     * */
    void majEcranJeu() {
        // maj plaquette
        majPlaquette();
        // maj grille
        majGrille();
        // maj boutons
        majBoutons();
        // majListeJoueurs and majStatut touch Swing components; majListeJoueurs posts its work to
        // the event thread, and majStatut waits on it with invokeAndWait.
        majListeJoueurs();
        majStatut();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panelChat.setFocusTchat();
            }
        });
    }

    /**
     * Rebuilds the word segments, sums them and compares the sum with somme_tour: 57 against 50
     * shows "∑ : 57 (+7)" in green, 45 shows "(-5)" in red because the negative number carries its
     * own sign, and an equal sum shows no difference.
     */
    void majSommeMots() {
        jeu.construireSegments();
        final int somme = jeu.calculeSommeMots(jeu.segments);
        final int difference = somme - jeu.somme_tour;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (difference == 0) {
                    interfaceGraphique.getLabelSommeMots().setText("\u2211 : " + somme);
                } else if (difference > 0) {
                    interfaceGraphique.getLabelSommeMots().setText(
                            "<html>" + "\u2211 : " + somme + " " + "(<font color='green'>+"
                            + difference + "</font>)" + "</html>");
                } else {
                    interfaceGraphique.getLabelSommeMots().setText(
                            "<html>" + "\u2211 : " + somme + " " + "(<font color='red'>"
                            + difference + "</font>)" + "</html>");
                }
            }
        });
    }

    /**
     * panneau d'attente de configuration de la partie(en mode gestion de créateur
     * de partie)
     */
    void chargeEcranConfigPartie() {
        // Builds the pre-game waiting and configuration panel, moves the chat into it and empties
        // the local rack, so a rack left from an earlier game does not reappear.
        configPartie = new ConfigPartie(this);
        configPartie.getConteneur_chat().add(panelChat);
        chargeTitreFenetre();
        configPartie.maj();
        configPartie.setVisible(true);
        plaquetteJetons = new Jeton[5][12];
        fenetrePartie.chargePanel(indexPanel, configPartie, 0);
    }

    void chargeTitreFenetre() {
        // While the configuration panel exists the title says so; otherwise the title names the
        // game type from the rules and the number of players.
        if (configPartie != null) {
            fenetrePartie.setTitrePartie(idPartie, "# "  + idPartie + " "
                    + "Configuration de la partie");
            return;
        }
        fenetrePartie.setTitrePartie(idPartie, "#" + idPartie + " "
                + jeu.regles.get("type_jeu") + " - " + jeu.nb_joueurs
                + " " + "joueurs");
    }

    public void setAfficheLayeredPane(boolean b) {
        // The flag is stored as well as applied, so vote or end panels created later open in the
        // same visibility state.
        affichageActif = b;
        if (panneauVote != null) {
            panneauVote.setVisible(affichageActif);
        }
        if (panneauFinPartie != null) {
            panneauFinPartie.setVisible(affichageActif);
        }
    }

    /**
     * First call creates the vote panel, adds it to the popup layer and centres it in the root
     * pane; later calls only refresh it. With an 800 x 600 root pane at (0,0) and a 300 x 200
     * panel, the panel sits at (250,200).
     */
    synchronized void chargeEcranVote() {
        if (panneauVote == null && fenetrePartie.getRootPane() != null) {
            panneauVote = new VotePartie(this);
            panneauVote.maj();
            panneauVote.setVisible(affichageActif);
            JLayeredPane layered = new JLayeredPane();
            layered.add(panneauVote, JLayeredPane.POPUP_LAYER);
            fenetrePartie.getRootPane().getLayeredPane()
                .add(panneauVote, JLayeredPane.POPUP_LAYER);
            fenetrePartie.getRootPane().getLayeredPane().validate();
            Point p = fenetrePartie.getRootPane().getLocation();

            // on centre le panneau de vote par rapport à
            // la framePartie
            Point newPoint = new Point(p.x
                    + ((fenetrePartie.getRootPane().getWidth() - panneauVote.getWidth()) / 2), p.y
                    + ((fenetrePartie.getRootPane().getHeight() - panneauVote.getHeight()) / 2));
            panneauVote.setLocation(newPoint);
            fenetrePartie.getRootPane().repaint();
            return;
        }

        panneauVote.maj();
    }

    void fermeEcranvote() {
        // Removes the vote overlay and clears the reference, so the next chargeEcranVote builds a
        // new panel instead of refreshing the old one.
        if (panneauVote != null) {
            if (fenetrePartie.getRootPane() == null) {
                return;
            }
            fenetrePartie.getRootPane().getLayeredPane().remove(panneauVote);
            fenetrePartie.getRootPane().getLayeredPane().validate();
            panneauVote = null;
            fenetrePartie.getRootPane().repaint();
        }
    }

    /**
     * Builds a new end-of-game panel on every call and centres it over the grid panel; majInstance
     * only calls it when the game has just ended or when it opens on a finished game.
     */
    void chargeEcranFinPartie() {
        if (fenetrePartie.getRootPane() == null) {
            return;
        }
        panneauFinPartie = new FinPartie(this);
        panneauFinPartie.setVisible(affichageActif);
        fenetrePartie.getRootPane().getLayeredPane().add(panneauFinPartie,
                JLayeredPane.POPUP_LAYER);
        fenetrePartie.getRootPane().getLayeredPane().validate();
        // on place au-dessus de la grille du jeu
        Point p = interfaceGraphique.getPanelGrille().getLocation();
        // on centre le panneau fin de partie par rapport à
        // la grille
        Point newPoint = new Point(p.x
                + ((interfaceGraphique.getPanelGrille().getWidth() - panneauFinPartie.getWidth()) / 2), p.y
                + ((interfaceGraphique.getPanelGrille().getHeight() - panneauFinPartie.getHeight()) / 2));
        panneauFinPartie.setLocation(newPoint);
        fenetrePartie.getRootPane().repaint();
    }

    void fermeEcranFinPartie() {
        if (panneauFinPartie != null) {
            if (fenetrePartie.getRootPane() == null) {
                return;
            }
            fenetrePartie.getRootPane().getLayeredPane().remove(panneauFinPartie);
            fenetrePartie.getRootPane().getLayeredPane().validate();
            panneauFinPartie = null;
            fenetrePartie.getRootPane().repaint();
        }
    }

    /**
     * The error dialog uses the lobby as its parent because the game window may not exist; the
     * game screen is closed afterwards if it was built.
     */
    void chargeEcranErreurFatale(String message) {
        DialogPane.showMessageDialog(lobby, "Erreur", message, DialogPane.MESSAGE_ERREUR);
        if (interfaceGraphique != null) {
            interfaceGraphique.fermer();
        }
    }

    // initialise le rangement des jetons dans la plaquette
    void triPlaquette() throws Exception {
        // Lays out the rack by colour. The player's tile list is sorted in place, each new colour
        // gets the next free row, and each tile takes the first empty slot from its colour's row
        // onwards, then from the top. For example, if the first tiles are red then blue, red
        // starts on row 0 and blue on row 1. A thirteenth red tile overflows into row 1, and a
        // 61st tile throws.
        int joueur = jeu.rechercheJoueur(lobby.idLogin);
        if (joueur == -1) {
            return;
        }
        for (int i = 0; i < plaquetteJetons.length; i++) {
            for (int j = 0; j < plaquetteJetons[0].length; j++) {
                plaquetteJetons[i][j] = null;
            }
        }
        int ligneSuivante = 0;
        HashMap<String, Integer> lignesCouleurs = new HashMap<String, Integer>(4);
        Collections.sort(jeu.joueurs[joueur].plaquette.tab_jetons);// trier la liste
        for (int i = 0; i < jeu.joueurs[joueur].plaquette.tab_jetons.size(); i++) {
            Jeton jeton = jeu.joueurs[joueur].plaquette.tab_jetons.get(i);
            int ligneDepart = 0;
            boolean insere = false;
            if (!jeton.joker) {
                if (lignesCouleurs.containsKey(jeton.couleur)) {
                    ligneDepart = lignesCouleurs.get(jeton.couleur);
                } else {
                    lignesCouleurs.put(jeton.couleur, ligneSuivante);
                    ligneDepart = ligneSuivante++;
                }
            } else {
                // A joker keeps row 0 and fills the first free slot from the top. It also sets
                // the counter to 4, so any colour seen after a joker starts at row 4.
                ligneSuivante = 4;
            }
            if (!insere) {
                for (int j = ligneDepart; j < plaquetteJetons.length && !insere; j++) {
                    for (int k = 0; k < plaquetteJetons[0].length && !insere; k++) {
                        if (plaquetteJetons[j][k] == null) {
                            plaquetteJetons[j][k] = jeton;
                            insere = true;
                        }
                    }
                }
            }
            if (!insere) {
                for (int j = 0; j < plaquetteJetons.length && !insere; j++) {
                    for (int k = 0; k < plaquetteJetons[0].length && !insere; k++) {
                        if (plaquetteJetons[j][k] == null) {
                            plaquetteJetons[j][k] = jeton;
                            insere = true;
                        }
                    }
                }
            }

            if (!insere) {
                throw new Exception("Erreur tri");
            }
        }
    }

    void majPlaquette() {
        // Only repaints; the rack content itself comes from majPlaquette(ArrayList) and the drag
        // code.
        panneauPlaquette.repaint();
    }

    void majGrille() {
        panneauGrille.repaint();
    }

    void majBoutons() {
    }

    /**
     * Runs on the event thread and shows each player's login and points, with the name struck
     * through if they are disconnected, plus the turn border. Players 1 and 2 are always shown,
     * and players 3 to 6 only when nb_joueurs reaches them.
     */
    void majListeJoueurs() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                //joueur 1
                interfaceGraphique.getAvatarPanel1().setVisible(true);
                if (!jeu.joueurs[0].deconnecte) {
                    interfaceGraphique.getLabelJoueur1().setText(
                            "<html>" + jeu.joueurs[0].login + "<br />" + "["
                            + jeu.joueurs[0].points + "  pts]" + "</html>");
                } else {
                    interfaceGraphique.getLabelJoueur1().setText(
                            "<html>" + "<strike>" + "["
                            + jeu.joueurs[0].points + " pts]"
                            + jeu.joueurs[0].login + "</strike>" + "</html>");
                }
                if (jeu.joueur_tour == 0) {
                    interfaceGraphique.getAvatarPanel1().setBorder(
                            new LineBorder(couleurBordureTour, epaisseurBordureTour));
                } else {
                    interfaceGraphique.getAvatarPanel1().setBorder(null);
                }

                interfaceGraphique.getAvatarPanel1().repaint();

                //joueur 2
                interfaceGraphique.getAvatarPanel2().setVisible(true);
                if (!jeu.joueurs[1].deconnecte) {
                    interfaceGraphique.getLabelJoueur2().setText(
                            "<html>" + jeu.joueurs[1].login + "<br />" + "["
                            + jeu.joueurs[1].points + " pts]" + "</html>");
                } else {
                    interfaceGraphique.getLabelJoueur2().setText(
                            "<html>" + "<strike>" + jeu.joueurs[1].login + "</strike>"
                            + "</html>");
                }
                if (jeu.joueur_tour == 1) {
                    interfaceGraphique.getAvatarPanel2().setBorder(
                            new LineBorder(couleurBordureTour, epaisseurBordureTour));
                } else {
                    interfaceGraphique.getAvatarPanel2().setBorder(null);
                }

                interfaceGraphique.getAvatarPanel2().repaint();

                // joueur 3
                if (jeu.nb_joueurs >= 3) {
                    interfaceGraphique.getAvatarPanel3().setVisible(true);
                    if (!jeu.joueurs[2].deconnecte) {
                        interfaceGraphique.getLabelJoueur3().setText(
                                "<html>" + jeu.joueurs[2].login + "<br />" + "["
                                + jeu.joueurs[2].points + " pts]" + "</html>");
                    } else {
                        interfaceGraphique.getLabelJoueur3().setText(
                                "<html>" + "<strike>" + jeu.joueurs[2].login
                                + "</strike>" + "</html>");
                    }
                    if (jeu.joueur_tour == 2) {
                        interfaceGraphique.getAvatarPanel3().setBorder(
                                new LineBorder(couleurBordureTour, epaisseurBordureTour));
                    } else {
                        interfaceGraphique.getAvatarPanel3().setBorder(null);
                    }

                    interfaceGraphique.getAvatarPanel3().repaint();
                } else {
                    interfaceGraphique.getAvatarPanel3().setVisible(false);
                }

                // joueur 4
                if (jeu.nb_joueurs >= 4) {
                    interfaceGraphique.getAvatarPanel4().setVisible(true);
                    if (!jeu.joueurs[3].deconnecte) {
                        interfaceGraphique.getLabelJoueur4().setText(
                                "<html>" + jeu.joueurs[3].login + "<br />" + "["
                                + jeu.joueurs[3].points + " pts]" + "</html>");
                    } else {
                        interfaceGraphique.getLabelJoueur4().setText(
                                "<html>" + "<strike>" + jeu.joueurs[3].login
                                + "</strike>" + "</html>");
                    }
                    if (jeu.joueur_tour == 3) {
                        interfaceGraphique.getAvatarPanel4().setBorder(
                                new LineBorder(couleurBordureTour, epaisseurBordureTour));
                    } else {
                        interfaceGraphique.getAvatarPanel4().setBorder(null);
                    }
                    interfaceGraphique.getAvatarPanel4().repaint();
                } else {
                    interfaceGraphique.getAvatarPanel4().setVisible(false);
                }

                // joueur 5
                if (jeu.nb_joueurs >= 5) {
                    interfaceGraphique.getAvatarPanel5().setVisible(true);
                    if (!jeu.joueurs[4].deconnecte) {
                        interfaceGraphique.getLabelJoueur5().setText(
                                "<html>" + jeu.joueurs[4].login + "<br />" + "["
                                + jeu.joueurs[4].points + " pts]" + "</html>");
                    } else {
                        interfaceGraphique.getLabelJoueur5().setText(
                                "<html>" + "<strike>" + jeu.joueurs[4].login
                                + "</strike>" + "</html>");
                    }
                    if (jeu.joueur_tour == 4) {
                        interfaceGraphique.getAvatarPanel5().setBorder(
                                new LineBorder(couleurBordureTour, epaisseurBordureTour));
                    } else {
                        interfaceGraphique.getAvatarPanel5().setBorder(null);
                    }
                    interfaceGraphique.getAvatarPanel5().repaint();
                } else {
                    interfaceGraphique.getAvatarPanel5().setVisible(false);
                }

                // joueur 6
                if (jeu.nb_joueurs >= 6) {
                    interfaceGraphique.getAvatarPanel6().setVisible(true);
                    if (!jeu.joueurs[5].deconnecte) {
                        interfaceGraphique.getLabelJoueur6().setText(
                                "<html>" + jeu.joueurs[5].login + "<br />" + "["
                                + jeu.joueurs[5].points + " pts]" + "</html>");
                    } else {
                        interfaceGraphique.getLabelJoueur6().setText(
                                "<html>" + "<strike>" + jeu.joueurs[5].login
                                + "</strike>" + "</html>");
                    }
                    if (jeu.joueur_tour == 5) {
                        interfaceGraphique.getAvatarPanel6().setBorder(
                                new LineBorder(couleurBordureTour, epaisseurBordureTour));
                    } else {
                        interfaceGraphique.getAvatarPanel6().setBorder(null);
                    }
                    interfaceGraphique.getAvatarPanel6().repaint();
                } else {
                    interfaceGraphique.getAvatarPanel6().setVisible(false);
                }
            }
        });
    }


    /**
     * Empties the status document on the event thread through invokeAndWait, so the caller must
     * not run on that thread: SwingUtilities.invokeAndWait throws an Error there, which the
     * catch(Exception) below does not catch.
     */
    void vider_statut_texte() {
        interfaceGraphique.getTextStatutPartie().revalidate();
        final StyledDocument doc = (StyledDocument) interfaceGraphique.getTextStatutPartie()
            .getDocument();
        Style baseStyle = doc.addStyle("message", null);
        StyleConstants.setFontSize(baseStyle, 11);
        StyleConstants.setBold(baseStyle, true);
        StyleConstants.setAlignment(baseStyle, StyleConstants.ALIGN_JUSTIFIED);
        StyleConstants.setForeground(baseStyle, new Color(0, 0, 0));
        doc.getStyle("message");
        try {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        interfaceGraphique.getTextStatutPartie().setText(
                                "");
                        doc.remove(0, doc.getLength());
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
        interfaceGraphique.getTextStatutPartie().validate();
    }

    // formate le statut
    void majStatut() {

        // Clears the status area and writes it again. An unstarted game shows the waiting text,
        // and a finished game shows the info and the number of turns. Otherwise it shows the saved
        // notice or whose turn it is (inserted at the top), then any info under an underlined
        // header, and the empty-pile notice if tour_pioche_vide is positive.
        try {
            vider_statut_texte();
            interfaceGraphique.getTextStatutPartie().revalidate();
            final StyledDocument doc = (StyledDocument) interfaceGraphique.getTextStatutPartie()
                .getDocument();
            Style baseStyle = doc.addStyle("message", null);
            StyleConstants.setFontSize(baseStyle, 12);
            StyleConstants.setFontFamily(baseStyle, "verdana");
            StyleConstants.setAlignment(baseStyle, StyleConstants.ALIGN_JUSTIFIED);
            StyleConstants.setForeground(baseStyle, new Color(0, 0, 0));

            // Three named styles are registered on the document: "message" for plain text,
            // "souligne" underlined for the info header, and "tour" in green for the local
            // player's turn line.
            Style styleInfoSouligne = doc.addStyle("souligne", null);
            StyleConstants.setForeground(styleInfoSouligne, new Color(0, 0, 0));
            StyleConstants.setFontSize(styleInfoSouligne, 12);
            StyleConstants.setFontFamily(styleInfoSouligne, "verdana");
            StyleConstants.setUnderline(styleInfoSouligne, true);
            StyleConstants.setAlignment(styleInfoSouligne,
                    StyleConstants.ALIGN_JUSTIFIED);
            StyleConstants.setForeground(styleInfoSouligne, new Color(0, 0, 0));

            Style styleTourJoueur = doc.addStyle("tour", null);
            StyleConstants.setFontSize(styleTourJoueur, 12);
            StyleConstants.setFontFamily(styleTourJoueur, "verdana");
            StyleConstants.setAlignment(styleTourJoueur, StyleConstants.ALIGN_JUSTIFIED);
            StyleConstants.setForeground(styleTourJoueur, colorGreen);
            final Style message = doc.getStyle("message");
            final Style tour = doc.getStyle("tour");
            final Style souligne = doc.getStyle("souligne");
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        if (!jeu.debutee) {
                            doc.insertString(doc.getLength(),
                                    lobby.traduction.getTraduction(Traduction.ATTENTE_DEBUT_PARTIE)
                                    + "\n" + jeu.info,
                                    message);
                            return;
                        }
                        if (jeu.fin) {
                            doc.insertString(doc.getLength(),
                                    jeu.info + "\n" + jeu.nb_tours
                                    + " " + lobby.traduction.getTraduction(Traduction.TOURS)
                                    + "\n", message);
                            return;
                        }
                        if (jeu.sauvegarde) {
                            doc.insertString(doc.getLength(),
                                    lobby.traduction.getTraduction(Traduction.PARTIE_SAUVEGARDEE)
                                    + "\n", message);
                        } else {
                            if (jeu.joueurs[jeu.joueur_tour].id_login == lobby.idLogin) {
                                doc.insertString(0, lobby.traduction.getTraduction(Traduction.VOTRE_TOUR)
                                        + "\n", tour);
                            } else {
                                doc.insertString(0, lobby.traduction.getTraduction(Traduction.TOUR_DE)
                                        + jeu.joueurs[jeu.joueur_tour].login
                                        + " " + lobby.traduction.getTraduction(Traduction.DE_JOUER)
                                        + "\n", message);
                            }
                            if (!jeu.info.equals("")) {
                                doc.insertString(doc.getLength(),
                                        lobby.traduction.getTraduction(Traduction.INFORMATIONS)
                                        + "\n", souligne);

                                doc.insertString(doc.getLength(),
                                        jeu.info + "\n", message);
                            }
                        }
                        if (jeu.tour_pioche_vide > 0) {
                            doc.insertString(doc.getLength(),
                                    "\n" + lobby.traduction.getTraduction(Traduction.PIOCHE_VIDE)
                                    + "\n", message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            interfaceGraphique.getTextStatutPartie().revalidate();
            interfaceGraphique.getTextStatutPartie().repaint();
            interfaceGraphique.getPanelInfo().revalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void majStatutConnexion(int etat) {
    }

    // ajoute un KeyListener à tous les composants, récursivement
    private void ajoutKeyListenerComposants(Component[] composants,
            KeyListener listener) {
        // Walks the container tree depth first and adds the same listener to every component;
        // components added after this call do not get it.
        if (composants == null) {
            return;
        }
        for (int i = 0; i < composants.length; i++) {
            composants[i].addKeyListener(listener);
            if (composants[i] instanceof Container) {
                ajoutKeyListenerComposants(
                        ((Container) composants[i]).getComponents(), listener);
            }
        }
    }

    /**
     * Called when the modifier keys change during a drag. A Ctrl-mode drag (modeDepot 1) switches
     * to Shift mode (2) when majAppuyee is set. A Shift-mode drag switches to Ctrl mode when
     * ctrlAppuyee is set.
     */
    public void dropActionChanged(boolean majAppuyee, boolean ctrlAppuyee) {
        boolean chg = false;
        // Each key event sets at most one of the two flags, so only one of the two switches below
        // can fire per press. Pressing Shift during a Ctrl drag gives mode 2; pressing Ctrl during
        // a Shift drag gives mode 1.
        if (modeDepot != -1) {
            if (modeDepot == 1 && majAppuyee) {
                modeDepot = 2;
                chg = true;
            }
            if (modeDepot == 2 && ctrlAppuyee) {
                modeDepot = 1;
                chg = true;
            }
        }
        if (chg) {
            if (selectionJetons != null) {
                // Only a single row or a single column can turn: a 1 x 4 horizontal run becomes 4
                // x 1 vertical and back. A block with several rows and columns stays unchanged.
                if (selectionJetons[0].length == 1
                        || selectionJetons.length == 1) {
                    // effectuer transposée
                    if (selectionJetons.length == 1) {
                        Jeton[][] trans = new Jeton[selectionJetons[0].length][1];
                        // on effectue une transposée
                        for (int i = 0; i < selectionJetons[0].length; i++) {
                            trans[i][0] = selectionJetons[0][i];
                        }
                        selectionJetons = trans;
                    } else if (selectionJetons[0].length == 1) {
                        Jeton[][] trans = new Jeton[1][selectionJetons.length];
                        // on effectue une transposée
                        for (int i = 0; i < selectionJetons.length; i++) {
                            trans[0][i] = selectionJetons[i][0];
                        }
                        selectionJetons = trans;
                    }
                    // The drag image is rebuilt at the new shape; getImageCase gets a flag that is
                    // true for the tile at the source cell.
                    BufferedImage image = new BufferedImage(
                            selectionJetons[0].length * (largeurCase + 2),
                            selectionJetons.length * (hauteurCase + 2),
                            BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g2d = image.createGraphics();
                    image.setRGB(5, 5, Color.PINK.getRGB());

                    // TRES IMPORTANT:BufferedImage.TYPE_INT_ARGB SINON ON PERD LA TRANSPARENCE

                    for (int i = 0; i < selectionJetons.length; i++) {
                        for (int j = 0; j < selectionJetons[0].length; j++) {

                            if (selectionJetons[i][j] != null) {
                                if (departDePlaquette) {
                                    int[] position = recherchePosition(
                                            plaquetteJetons, selectionJetons[i][j].id);
                                    g2d.drawImage(getImageCase(true, (departY == position[0] && departX == position[1]),
                                                plaquetteJetons[position[0]][position[1]]),
                                            j * largeurCase + 1, i * hauteurCase + 1,
                                            null);
                                } else {
                                    int[] position = recherchePosition(jeu.grille,
                                            selectionJetons[i][j].id);
                                    g2d.drawImage(getImageCase(false, (departY == position[0] && departX == position[1]),
                                                jeu.grille[position[0]][position[1]]),
                                            j * largeurCase + 1, i * hauteurCase + 1,
                                            null);
                                }
                            }
                        }
                    }
                    // The source is reset to the board position of the new first tile in
                    // column-major order; a transpose keeps element 0 in place, so for a single
                    // run it is the same tile as before.
                    boolean trouve = false;
                    for (int j = 0; j < selectionJetons[0].length && !trouve; j++) {
                        for (int i = 0; i < selectionJetons.length && !trouve; i++) {
                            if (selectionJetons[i][j] != null) {
                                if (departDePlaquette) {
                                    int[] position = recherchePosition(plaquetteJetons,
                                            selectionJetons[i][j].id);
                                    departY = position[0];
                                    departX = position[1];
                                } else {
                                    int[] position = recherchePosition(jeu.grille,
                                            selectionJetons[i][j].id);
                                    departY = position[0];
                                    departX = position[1];
                                }
                                trouve = true;
                            }
                        }
                    }
                    g2d.dispose();

                    panneauDrag.setImage(Transparency.makeColorTransparent(image,
                            Color.PINK));
                    panneauDrag.repaint();
                }
            }
        }
    }

    /**
     * Replays a move sent by the server when the "show moves" option is "O"; when the option is
     * off it returns at once and leaves jeu.grille unchanged. When the screen is visible, it shows
     * the grid from before the move and animates the moved tiles from source to destination. It
     * then shows the grid from after the move.
     */
    public void montrerCoup(String message) {
        MontrerCoup montrer_coup;
        if (!lobby.options.get(Options.montrerCoups).equals("O")) {
            return;
        }
        BufferedImage image;
        montrer_coup = MontrerCoup.loadFromText(message);

        if (affichageActif && fenetrePartie.getRootPane() != null) {
            jeu.grille = montrer_coup.grilleAvant;
            image = new BufferedImage(montrer_coup.jetons[0].length
                    * (largeurCase + 2), montrer_coup.jetons.length
                    * (hauteurCase + 2), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2d = image.createGraphics();
            image.setRGB(5, 5, Color.PINK.getRGB());
            for (int i = 0; i < montrer_coup.jetons.length; i++) {
                for (int j = 0; j < montrer_coup.jetons[0].length; j++) {
                    if (montrer_coup.jetons[i][j] != null) {
                        g2d.drawImage(getImageCase(true, false,
                                    montrer_coup.jetons[i][j]), j * largeurCase
                                + 1, i * hauteurCase + 1, null);
                    }
                }
            }
            // The animation anchor is the first tile in column-major order; the start and end
            // points subtract its offset so that this tile follows the recorded source and target
            // cells.
            boolean trouve = false;
            int lgn = -1;
            int colonne = -1;
            for (int j = 0; j < montrer_coup.jetons[0].length && !trouve; j++) {
                for (int i = 0; i < montrer_coup.jetons.length && !trouve; i++) {
                    if (montrer_coup.jetons[i][j] != null) {
                        colonne = j;
                        lgn = i;
                        trouve = true;
                    }
                }
            }
            g2d.dispose();
            final DropPanel panneau_animation = new DropPanel();
            panneau_animation.setImage(Transparency.makeColorTransparent(image,
                        Color.PINK));

            Point pointAvatar = null;
            // A move to or from a rack starts or ends at the avatar of the player whose turn it
            // is, 20 pixels above its bottom edge for players 1 and 2 and 50 pixels for players 3
            // to 6.
            if (jeu.joueur_tour == 0) {
                pointAvatar = new Point(interfaceGraphique.getAvatarPanel1().getLocation().x,
                        interfaceGraphique.getAvatarPanel1().getLocation().y
                        + interfaceGraphique.getAvatarPanel1().getHeight() - 20);
            } else if (jeu.joueur_tour == 1) {
                pointAvatar = new Point(interfaceGraphique.getAvatarPanel2().getLocation().x,
                        interfaceGraphique.getAvatarPanel2().getLocation().y
                        + interfaceGraphique.getAvatarPanel2().getHeight() - 20);
            } else if (jeu.joueur_tour == 2) {
                pointAvatar = new Point(interfaceGraphique.getAvatarPanel3().getLocation().x,
                        interfaceGraphique.getAvatarPanel3().getLocation().y
                        + interfaceGraphique.getAvatarPanel3().getHeight() - 50);
            } else if (jeu.joueur_tour == 3) {
                pointAvatar = new Point(interfaceGraphique.getAvatarPanel4().getLocation().x,
                        interfaceGraphique.getAvatarPanel4().getLocation().y
                        + interfaceGraphique.getAvatarPanel4().getHeight() - 50);
            } else if (jeu.joueur_tour == 4) {
                pointAvatar = new Point(interfaceGraphique.getAvatarPanel5().getLocation().x,
                        interfaceGraphique.getAvatarPanel5().getLocation().y
                        + interfaceGraphique.getAvatarPanel5().getHeight() - 50);
            } else if (jeu.joueur_tour == 5) {
                pointAvatar = new Point(interfaceGraphique.getAvatarPanel6().getLocation().x,
                        interfaceGraphique.getAvatarPanel6().getLocation().y
                        + interfaceGraphique.getAvatarPanel6().getHeight() - 50);
            }
            Point src = (montrer_coup.departPlaquette) ? pointAvatar
                : (new Point(interfaceGraphique
                            .getPanelGrille().getLocation().x
                            + (montrer_coup.departX - colonne) * largeurCase + 1,
                            interfaceGraphique.getPanelGrille().getLocation().y
                            + (montrer_coup.departY - lgn) * hauteurCase + 1));

            Point dest = null;
            if (!montrer_coup.arriveePlaquette) {

                dest = new Point(
                        interfaceGraphique.getPanelGrille().getLocation().x
                        + (montrer_coup.arriveeX - colonne) * largeurCase + 1,
                        interfaceGraphique.getPanelGrille().getLocation().y
                        + (montrer_coup.arriveeY - lgn) * hauteurCase + 1);
            } else {
                dest = pointAvatar;
            }

            // For a move that starts on the grid, the moved tiles are removed from the "before"
            // grid now shown, so they are not drawn twice while the animation passes over the
            // board.
            if (!montrer_coup.departPlaquette) {
                for (int i = 0; i < montrer_coup.jetons[0].length; i++) {
                    for (int j = 0; j < montrer_coup.jetons.length; j++) {
                        if (montrer_coup.jetons[j][i] != null) {
                            int[] position = recherchePosition(jeu.grille,
                                    montrer_coup.jetons[j][i].id);

                            jeu.grille[position[0]][position[1]] = null;
                        }
                    }
                }
            }
            panneauGrille.repaint();

            final Point departAnimation = src;
            final Point arriveeAnimation = dest;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fenetrePartie.getRootPane().getLayeredPane().add(
                            panneau_animation, JLayeredPane.POPUP_LAYER);
                    fenetrePartie.getRootPane().getLayeredPane()
                                                       .validate();
                    panneau_animation.setLocation(departAnimation);
                    panneau_animation.setVisible(true);
                }
            });

            // Runs on this thread and sleeps delaiAnimation ms per pixel step. It also moves
            // departAnimation, which ends equal to arriveeAnimation.
            translatePoint(panneau_animation, departAnimation, arriveeAnimation);
            // translatePoint has returned by this point, so the animation panel is removed only
            // after every queued step; the grid then switches to the state after the move.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    fenetrePartie.getRootPane().getLayeredPane()
                        .remove(panneau_animation);
                    fenetrePartie.getRootPane().getLayeredPane()
                        .validate();
                }
            });

            jeu.grille = montrer_coup.grilleApres;
            interfaceGraphique.getRootPane().repaint();
            return;
        }
        jeu.grille = montrer_coup.grilleApres;
        interfaceGraphique.getPanelGrille().repaint();
    }

    /**
     * Applies a multi-tile drop once peutPoserMatriceDrag accepts the target. There are four
     * cases, decided by whether the source and the target are on the rack or the grid. Each tile
     * keeps its offset from the source tile: with a 1 x 3 selection dragged by its middle tile
     * onto row 2, column 5, the tiles land on columns 4, 5 and 6.
     */
    public void setChoixAction(Jeton[][] select) {
        selectionJetons = select;
        if (peutPoserMatriceDrag(colonneCible, ligneCible)) {
            Jeton[][] sav_grille = jeu.copieGrille();
            String message = "";
            // Rack to rack is purely local and allowed out of turn. All carried tiles are lifted
            // first, so they can land on cells they themselves occupied.
            if (departDePlaquette && cibleEstPlaquette) {
                try {
                    int[] position = recherchePosition(select,
                            plaquetteJetons[departY][departX].id);
                    // on enlève d'abord tous les jetons
                    for (int k = 0; k < jetonsSelectionnes.size(); k++) {
                        int[] position_retour = recherchePosition(plaquetteJetons,
                                jetonsSelectionnes.get(k).id);
                        plaquetteJetons[position_retour[0]][position_retour[1]] = null;
                    }
                    for (int i = 0; i < selectionJetons.length; i++) {
                        for (int j = 0; j < select[0].length; j++) {
                            if (select[i][j] != null) {
                                plaquetteJetons[ligneCible
                                    + (i - position[0])][colonneCible
                                    + (j - position[1])] = selectionJetons[i][j];
                            }
                        }
                    }
                    majPlaquette();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (jeu.joueurs[jeu.joueur_tour].id_login != lobby.idLogin) {
                DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Message",
                            lobby.traduction.getTraduction(Traduction.PAS_VOTRE_TOUR));
                return;
            }

            if (!departDePlaquette && !cibleEstPlaquette) {
                if (jeu.joueurs[jeu.joueur_tour].id_login == lobby.idLogin) {
                    int[] tab = recherchePosition(select, jeu.grille[departY][departX].id);

                    for (int k = 0; k < jetonsSelectionnes.size(); k++) {
                        int[] position_retour = recherchePosition(jeu.grille,
                                jetonsSelectionnes.get(k).id);
                        jeu.grille[position_retour[0]][position_retour[1]] = null;
                    }
                    for (int i = 0; i < selectionJetons.length; i++) {
                        for (int j = 0; j < select[0].length; j++) {
                            if (select[i][j] != null) {
                                jeu.grille[ligneCible + (i - tab[0])][colonneCible
                                    + (j - tab[1])] = selectionJetons[i][j];
                            }
                        }
                    }
                    majGrille();
                } else {
                    DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Message",
                                    lobby.traduction.getTraduction(Traduction.PAS_VOTRE_TOUR));
                    departX = -1;
                    departY = -1;
                    colonneCible = -1;
                    ligneCible = -1;
                    departDePlaquette = false;
                    cibleEstPlaquette = false;
                    return;
                }
            }
            // Rack to grid goes through jeu.poserJeton tile by tile. On success the tile leaves
            // the rack, a joker that has no value yet opens the value chooser, and a joker that
            // was covered on the grid is copied into the freed rack slot.
            if (departDePlaquette && !cibleEstPlaquette) {
                try {
                    int[] tab = recherchePosition(select,
                            plaquetteJetons[departY][departX].id);
                    for (int i = 0; i < selectionJetons.length; i++) {
                        for (int j = 0; j < select[0].length; j++) {
                            if (select[i][j] != null) {
                                int id = select[i][j].id;
                                Jeton nvgrille = jeu.grille[ligneCible
                                    + (i - tab[0])][colonneCible
                                    + (j - tab[1])];
                                if (nvgrille != null) {
                                    nvgrille = nvgrille.copie();
                                }
                                message = jeu.poserJeton(lobby.idLogin, id, ligneCible
                                        + (i - tab[0]), colonneCible + (j - tab[1]));

                                if (message.equals("")) {
                                    // enlève de la plaquette
                                    int[] position = recherchePosition(plaquetteJetons,
                                            select[i][j].id);

                                    // on récupère la valeur du joker avant de l'enlever
                                    if (plaquetteJetons[position[0]][position[1]].joker) {
                                        if (getValeurJoker(plaquetteJetons[position[0]][position[1]].id)
                                                            .equals("")) {
                                            setValeurJoker(plaquetteJetons[position[0]][position[1]].id);
                                        }
                                    }
                                    plaquetteJetons[position[0]][position[1]] = null;
                                    if (nvgrille != null) {
                                        if (nvgrille.joker) {
                                            plaquetteJetons[position[0]][position[1]] = nvgrille;
                                        }
                                    }
                                } else {
                                    DialogPane.showMessageDialog(fenetrePartie.getRootPane(),
                                            "Erreur",
                                            lobby.traduction.decode(message));
                                    // on passe à la ligne suivante de la sélection
                                    break;
                                }
                            }
                        }
                    }
                    majPlaquette();
                    majGrille();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Grid to rack takes back each tile through jeu.retirerJeton and puts a copy of it
            // into the matching rack slot; a refused tile only shows its message, and the loop
            // goes on with the next one.
            if (!departDePlaquette && cibleEstPlaquette) {
                int[] tab = recherchePosition(select, jeu.grille[departY][departX].id);

                for (int i = 0; i < selectionJetons.length; i++) {
                    for (int j = 0; j < select[0].length; j++) {
                        if (select[i][j] != null) {
                            try {
                                int[] position = recherchePosition(jeu.grille,
                                        select[i][j].id);
                                Jeton nvPlaquette = jeu.grille[position[0]][position[1]].copie();
                                message = jeu.retirerJeton(lobby.idLogin, position[0],
                                        position[1]);
                                if (message.equals("")) {
                                    // ajoute à la plaquette
                                    plaquetteJetons[ligneCible
                                        + (i - tab[0])][colonneCible
                                        + (j - tab[1])] = nvPlaquette;
                                } else {
                                    DialogPane.showMessageDialog(fenetrePartie.getRootPane(),
                                            "Erreur",
                                            lobby.traduction.decode(message));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                majPlaquette();
                majGrille();
            }

            // Any move that touches the grid is sent to the server as a MontrerCoup holding the
            // grids from before and after the move; rack-only rearrangements stay local.
            if (!cibleEstPlaquette || !departDePlaquette) {
                lobby.connexion.envoiCommande(ConstantesGlobal.montrerCoup(
                            idPartie,
                            new MontrerCoup(departX, departY,
                                departDePlaquette, colonneCible,
                                ligneCible, cibleEstPlaquette, sav_grille,
                                jeu.grille, selectionJetons.length,
                                selectionJetons[0].length, selectionJetons).createText()),
                        false);
            }
        } else {
            DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur",
                        "Veuillez déplacer la combinaison sur des cases libres");
        }
        // Drag state is cleared and the word sum is recomputed whether or not the drop succeeded.
        departX = -1;
        departY = -1;
        colonneCible = -1;
        ligneCible = -1;
        departDePlaquette = false;
        cibleEstPlaquette = false;
        majSommeMots();
    }

    public void ajouterJeton(Jeton jeton, int i, int j) {
        plaquetteJetons[i][j] = jeton;
    }

    /**
     * Membership is by tile id, not object identity, because tiles arriving from the server are
     * new objects.
     */
    public boolean contientJeton(ArrayList<Jeton> liste, Jeton jeton) {
        boolean contient = false;
        for (int k = 0; k < liste.size() && !contient; k++) {
            contient = liste.get(k).id == jeton.id;
        }
        return contient;
    }

    /**
     * Searches every rack slot for a tile with the same id.
     */
    public boolean contientJeton(Jeton jeton) {
        boolean contient = false;
        for (int i = 0; i < plaquetteJetons.length && !contient; i++) {
            for (int j = 0; j < plaquetteJetons[0].length && !contient; j++) {
                if (plaquetteJetons[i][j] != null) {
                    contient = plaquetteJetons[i][j].id == jeton.id;
                }
            }
        }
        return contient;
    }

    /**
     * Puts the tile into the first empty slot in row-major order; when all 60 slots are full the
     * tile is not placed.
     */
    public void ajouterJeton(Jeton jeton) {
        boolean inserer = false;
        for (int i = 0; i < plaquetteJetons.length && !inserer; i++) {
            for (int j = 0; j < plaquetteJetons[0].length && !inserer; j++) {
                if (plaquetteJetons[i][j] == null) {
                    inserer = true;
                    plaquetteJetons[i][j] = jeton;
                }
            }
        }
    }

    public void enleverJeton(int i, int j) {
        plaquetteJetons[i][j] = null;
    }

    public void echangerJeton(int i, int j, int k, int l) {
        Jeton sav = plaquetteJetons[i][j];
        plaquetteJetons[i][j] = plaquetteJetons[k][l];
        plaquetteJetons[k][l] = sav;
    }

    /**
     * Keeps the player's own arrangement while matching the server's list: slots holding tiles
     * missing from the list are cleared, and new tiles fill the first free slots. With A and B on
     * the rack and the list {B, C}, A's slot is emptied, B stays, and C takes the first empty
     * slot, which may be the one A left.
     */
    public void majPlaquette(ArrayList<Jeton> liste) {
        if (liste.isEmpty()) {
            for (int i = 0; i < plaquetteJetons.length; i++) {
                for (int j = 0; j < plaquetteJetons[0].length; j++) {
                    plaquetteJetons[i][j] = null;
                }
            }
        }
        for (int i = 0; i < plaquetteJetons.length; i++) {
            for (int j = 0; j < plaquetteJetons[0].length; j++) {
                if (plaquetteJetons[i][j] != null) {
                    if (!contientJeton(liste, plaquetteJetons[i][j])) {
                        plaquetteJetons[i][j] = null;
                    }
                }
            }
        }
        for (int i = 0; i < liste.size(); i++) {
            Jeton jeton = liste.get(i);
            if (!contientJeton(jeton)) {
                ajouterJeton(jeton);
            }
        }
    }

    /**
     * propose l'enregistrement de la partie en cours
     * */
    void enregistrer() {
        // A game already saved shows a message; otherwise a save is only proposed for a game that
        // has started and is not over.
        if (jeu.sauvegarde) {
            DialogPane.showMessageDialog(fenetrePartie.getRootPane(),
                    "Erreur", "La partie est déjà enregistrée");
            return;
        }
        if (jeu.debutee && !jeu.fin) {
            lobby.connexion.envoiCommande(ConstantesGlobal.proposeSauvegarde(idPartie), false);
        }
    }

    /**
     * valide le coup joué
     * */
    void valider() {
        // Packs the grid, the turn data, the rack of the player whose turn it is, the joker values
        // and constraints, and the exchange list into a ValideJeu and sends it. It is called by
        // the validate button, the exchange dialog and the timer when the local player's time runs
        // out.
        ValideJeu valide = new ValideJeu(jeu.grille, jeu.id, jeu.nb_tours,
                jeu.joueur_tour, jeu.joueurs[jeu.joueur_tour].plaquette.tab_jetons,
                jeu.joueurs[jeu.joueur_tour].joker, jeu.valeurs_jokers,
                jeu.contrainte_joker, jetonsEchange, jeu.deux_jokers, jeu.ne_plus_calculer_contrainte);

        lobby.connexion.envoiCommande(ConstantesGlobal.validation(idPartie, valide.createText()), false);
    }

    public void setChoixAction() {
        // Single-tile version of the drop. It records a 1 x 1 selection for the move report, then
        // handles the four source and target cases. Only grid-to-grid checks the turn here; the
        // other grid cases rely on the answers of poserJeton and retirerJeton.
        if (departX != -1 && departY != -1 && colonneCible != -1
                && ligneCible != -1) {
            Jeton[][] sav_grille = jeu.copieGrille();
            String message = "";
            if (departDePlaquette) {
                selectionJetons = new Jeton[1][1];
                selectionJetons[0][0] = plaquetteJetons[departY][departX];
            } else {
                selectionJetons = new Jeton[1][1];
                selectionJetons[0][0] = jeu.grille[departY][departX];
            }
            if (!departDePlaquette && !cibleEstPlaquette) {
                if (jeu.joueurs[jeu.joueur_tour].id_login != lobby.idLogin) {
                    DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur",
                                lobby.traduction.getTraduction(Traduction.PAS_VOTRE_TOUR));
                    return;
                }
                // Moving a tile within the grid is delegated to jeu.echangerGrille, whose error
                // message, if any, is shown below.
                message = jeu.echangerGrille(lobby.idLogin, departY, departX, ligneCible, colonneCible);
                majGrille();
            }
            if (departDePlaquette && cibleEstPlaquette) {
                // Rack to rack swaps the two slots locally, so dropping onto an occupied slot
                // swaps the two tiles and dropping onto an empty one simply moves the tile.
                echangerJeton(departY, departX, ligneCible, colonneCible);
                majPlaquette();
            }
            if (departDePlaquette && !cibleEstPlaquette) {
                try {
                    // The empty-slot check guards against a source emptied between press and
                    // release; it yields the "no tile selected" message.
                    if (plaquetteJetons[departY][departX] != null) {
                        int id = plaquetteJetons[departY][departX].id;
                        Jeton nvgrille = jeu.grille[ligneCible][colonneCible];
                        if (nvgrille != null) {
                            nvgrille = nvgrille.copie();
                        }
                        message = jeu.poserJeton(lobby.idLogin, id, ligneCible,
                                colonneCible);
                        if (message.equals("")) {
                            // on récupère la valeur du joker avant de l'enlever
                            if (plaquetteJetons[departY][departX].joker) {
                                if (getValeurJoker(plaquetteJetons[departY][departX].id)
                                                        .equals("")) {
                                    setValeurJoker(plaquetteJetons[departY][departX].id);
                                }
                            }
                            plaquetteJetons[departY][departX] = null;
                            if (nvgrille != null) {
                                if (nvgrille.joker) {
                                    plaquetteJetons[departY][departX] = nvgrille;
                                }
                            }
                        }
                        majPlaquette();
                        majGrille();
                    } else {
                        message = lobby.traduction.getTraduction(Traduction.AUCUN_JETON_SELECTIONNE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Grid to rack acts as a swap: after a successful retirerJeton the grid tile's copy
            // goes to the rack slot, and if that slot held a tile, its copy goes into the freed
            // grid cell.
            if (!departDePlaquette && cibleEstPlaquette) {
                try {
                    Jeton nvPlaquette = null;
                    Jeton nvgrille = null;
                    if (plaquetteJetons[ligneCible][colonneCible] != null) {
                        nvPlaquette = plaquetteJetons[ligneCible][colonneCible].copie();
                    }
                    if (jeu.grille[departY][departX] != null) {
                        nvgrille = jeu.grille[departY][departX].copie();
                    }
                    message = jeu.retirerJeton(lobby.idLogin, departY, departX);
                    if (message.equals("")) {
                        plaquetteJetons[ligneCible][colonneCible] = nvgrille;
                        if (nvPlaquette != null) {
                            jeu.grille[departY][departX] = nvPlaquette;
                        }
                    }
                    majPlaquette();
                    majGrille();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An error message is shown and nothing is sent; a successful move that touches the
            // grid is reported to the server.
            if (!message.equals("")) {
                DialogPane.showMessageDialog(fenetrePartie.getRootPane(), "Erreur", lobby.traduction.decode(message));
            } else if (!cibleEstPlaquette || !departDePlaquette) {
                lobby.connexion.envoiCommande(ConstantesGlobal.montrerCoup(
                            idPartie,
                            new MontrerCoup(departX, departY, departDePlaquette, colonneCible,
                                ligneCible, cibleEstPlaquette, sav_grille,
                                jeu.grille, selectionJetons.length,
                                selectionJetons[0].length, selectionJetons).createText()),
                        false);
            }
            departX = -1;
            departY = -1;
            colonneCible = -1;
            ligneCible = -1;
            departDePlaquette = false;
            cibleEstPlaquette = false;
        }
        majSommeMots();
    }

    /**
     * Draws one tile at the given offset. The fill colour is the "marked" option colour for the
     * last moves (grid only), the "played" option colour for tiles played this turn, and white
     * otherwise. The letter, or "*" plus the joker value, is centred in a bold font sized to 85%
     * of the smaller side: 30 x 25 cells give size 21. The fill shrinks by diffOrigine.
     */
    void paintImageCase(Graphics2D g2d, int decalageX, int decalageY,
            int lgnCase, int htCase, int diffOrigine,
            boolean dessine_plaquette, boolean dessine_surligne, Jeton jeton) {

        g2d.setColor(Color.BLACK);
        g2d.drawRect(decalageX, decalageY, largeurCase, hauteurCase);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (jeton != null) {
            if (!dessine_plaquette && jeu.derniers_coups.contains(jeton)) {
                g2d.setColor(OptionsJeux.getColorFromString(lobby.options.get(Options.couleurJetonsMarques)));
            } else if (jeu.jetonsJoues().contains(jeton)) {
                g2d.setColor(OptionsJeux.getColorFromString(lobby.options.get(Options.couleurJetonsJoues)));
            } else {
                g2d.setColor(colorWhite);
            }
            g2d.fillRect(decalageX + 1, decalageY + 1, largeurCase - diffOrigine,
                    hauteurCase - diffOrigine);

            g2d.setColor(getCouleurJeton(jeton));
            int h = hauteurCase;
            if (largeurCase < h) {
                h = largeurCase;
            }
            g2d.setFont(new Font("Verdana", Font.BOLD, (int) (h * 0.85)));
            TextLayout layout = null;
            if (jeton.joker) {
                layout = new TextLayout("*" + getValeurJoker(jeton.id),
                        g2d.getFont(), g2d.getFontRenderContext());
            } else {
                layout = new TextLayout(jeton.lettre, g2d.getFont(), g2d
                        .getFontRenderContext());
            }

            Rectangle2D rect = layout.getBounds();
            // Centring subtracts the centre of the text bounds from the centre of the cell, so
            // glyphs with different ascents and widths all sit in the middle.
            layout.draw(g2d, (float) decalageX + (float) ((largeurCase / 2) - rect.getCenterX()),
                    (float) decalageY + (float) ((hauteurCase / 2) - rect.getCenterY()));
        }
    }

    /**
     * Same rendering as paintImageCase, but into a new image of largeurCase + 1 by hauteurCase + 1
     * pixels, filled with an inset of 1 pixel on each side.
     */
    BufferedImage getImageCase(boolean dessine_plaquette, boolean dessine_surligne, Jeton jeton) {
        BufferedImage image = new BufferedImage(largeurCase + 1, hauteurCase + 1,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = image.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setColor(Color.BLACK);
        g2d.drawRect(0, 0, largeurCase, hauteurCase);
        // TRES IMPORTANT:BufferedImage.TYPE_INT_ARGB SINON ON PERD LA TRANSPARENCE

        if (jeton != null) {
            if (!dessine_plaquette && jeu.derniers_coups.contains(jeton)) {
                g2d.setColor(OptionsJeux.getColorFromString(lobby.options.get(Options.couleurJetonsMarques)));
            } else if (jeu.jetonsJoues().contains(jeton)) {
                g2d.setColor(OptionsJeux.getColorFromString(lobby.options.get(Options.couleurJetonsJoues)));
            } else {
                g2d.setColor(colorWhite);
            }

            g2d.fillRect(1, 1, largeurCase - 2, hauteurCase - 2);
            g2d.setColor(getCouleurJeton(jeton));
            int h = hauteurCase;
            if (largeurCase < h) {
                h = largeurCase;
            }
            g2d.setFont(new Font("Verdana", Font.BOLD, (int) (h * 0.85)));
            TextLayout layout = null;

            if (jeton.joker) {
                layout = new TextLayout("*" + getValeurJoker(jeton.id),
                        g2d.getFont(), g2d.getFontRenderContext());
            } else {
                layout = new TextLayout(jeton.lettre, g2d.getFont(), g2d
                        .getFontRenderContext());
            }

            Rectangle2D rect = layout.getBounds();
            layout.draw(g2d, (float) ((largeurCase / 2) - rect.getCenterX()),
                    (float) ((hauteurCase / 2) - rect.getCenterY()));
        }
        g2d.dispose();

        return image;
    }

    /**
     * Maps the tile's colour string to a drawing colour: "bleu" gives blue, "rouge" red, "orange"
     * the field colorGreen, and any other value black.
     */
    Color getCouleurJeton(Jeton jeton) {
        Color color = colorBlack;
        if (jeton.couleur.equals("bleu")) {
            color = colorBlue;
        }
        if (jeton.couleur.equals("rouge")) {
            color = colorRed;
        }
        if (jeton.couleur.equals("orange")) {
            color = colorGreen;
        }
        return color;
    }

    /**
     * recherche la valeur du joker dont l'identifiant est passé en paramètre
     * @param idjeton L'identifiant du joker dont on recherche la valeur
     * @return la valeur du joker
     */
    public String getValeurJoker(int idjeton) {
        // Returns the letter of the last entry with this id in valeurs_jokers, or "" when the
        // joker has no value yet; callers use "" to decide whether to ask for one.
        String valeur = "";
        for (int i = 0; i < jeu.valeurs_jokers.size(); i++) {
            Jeton jeton = jeu.valeurs_jokers.get(i);
            if (jeton.id == idjeton) {
                valeur = jeton.lettre;
            }
        }
        return valeur;
    }

    /**
     * Change la valeur du joker
     * @param idjeton joker à modifier
     * @param valeur nouvelle valeur du joker
     */
    public void setValeurJoker(int idjeton, String valeur) {
        // Removes every entry for this joker, walking backwards so removals do not shift indices
        // still to visit, then adds one new entry, so each joker keeps a single value.
        for (int i = jeu.valeurs_jokers.size() - 1; i >= 0; i--) {
            if (jeu.valeurs_jokers.get(i).id == idjeton) {
                jeu.valeurs_jokers.remove(i);
            }
        }
        jeu.valeurs_jokers.add(new Jeton(idjeton, 0, "noir", valeur, true));
        panneauGrille.repaint();
        panneauPlaquette.repaint();
    }

    /**
     * affiche la boîte de choix des valeurs du joker
     * @param idjeton identifiant du joker
     */
    public void setValeurJoker(int idjeton) {
        // The dialog starts on the current value; the value read from jc_valeur once
        // setVisible(true) returns is stored, even if it is unchanged.
        String valeur_joker = getValeurJoker(idjeton);
        ChoixJ choix_valeur = new ChoixJ(null, true, valeur_joker);
        choix_valeur.setTitle("Choix valeur joker");
        choix_valeur.setLocationRelativeTo(interfaceGraphique.getRootPane());
        choix_valeur.setVisible(true);
        setValeurJoker(idjeton, (String) choix_valeur.jc_valeur.getSelectedItem());
        choix_valeur.dispose();
    }

    /**
     * Packs the listed tiles into the smallest matrix that keeps their relative layout. Only rows
     * and columns that hold at least one listed tile are kept, and cells that are empty or hold
     * unlisted tiles become null. Tiles at (2,3), (2,4) and (3,4) give a 2 x 2 matrix whose
     * bottom-left cell is null.
     */
    public static Jeton[][] adapterMatriceJ(Jeton[][] mat, ArrayList<Jeton> liste) {
        ArrayList<Integer> lignes = new ArrayList<Integer>();
        ArrayList<Integer> colonnes = new ArrayList<Integer>();
        for (int i = 0; i < mat.length; i++) {
            boolean trouve = false;
            for (int j = 0; j < mat[0].length && !trouve; j++) {
                if (mat[i][j] != null) trouve = contientJ(liste, mat[i][j].id);
            }
            if (trouve) lignes.add(i);
        }

        for (int i = 0; i < mat[0].length; i++) {
            boolean trouve = false;
            for (int j = 0; j < mat.length && !trouve; j++) {
                if (mat[j][i] != null) trouve = contientJ(liste, mat[j][i].id);
            }
            if (trouve) colonnes.add(i);
        }
        // ligne and colonne are the write positions in nvmat. They only advance on kept rows
        // and columns.
        Jeton[][] nvmat = new Jeton[lignes.size()][colonnes.size()];
        int ligne = 0, colonne = 0;
        for (int i = 0; i < mat.length; i++) {
            if (lignes.contains(i)) {
                colonne = 0;
                for (int j = 0; j < mat[0].length; j++) {
                    if (colonnes.contains(j)) {
                        if (mat[i][j] != null) {
                            if (contientJ(liste, mat[i][j].id)) nvmat[ligne][colonne] = mat[i][j];
                        }
                        colonne++;
                    }
                }
                ligne++;
            }
        }
        return nvmat;
    }

    /**
     * Flood-selects tiles from one cell, recursing into neighbours: Shift adds the cells above and
     * below, Ctrl the cells to the left and right, and the direction mode picks which side. Empty
     * cells and tiles already listed stop it. With C A T in one row and Ctrl plus the left button
     * on C it collects C, A, T; the right button on T collects T, A, C.
     */
    public static ArrayList<Jeton> creerMatriceJ(Jeton[][] mat, ArrayList<Jeton> liste, int nvdestY, int nvdestX, boolean isCtrlDown, boolean isShiftDown, int modeDirection) {
        if (mat[nvdestY][nvdestX] != null) {
            if (!contientJ(liste, mat[nvdestY][nvdestX].id)) {
                liste.add(mat[nvdestY][nvdestX]);
                int newlgn = nvdestY - 1; int column = nvdestX;
                if (newlgn >= 0 && newlgn < mat.length && column >= 0 && column < mat[0].length && isShiftDown) {
                    if (modeDirection == modeDirectionNegative || modeDirection == modeDirectionDouble) liste = creerMatriceJ(mat, liste, newlgn, column, isCtrlDown, isShiftDown, modeDirection);
                }
                newlgn = nvdestY + 1; column = nvdestX;
                if (newlgn >= 0 && newlgn < mat.length && column >= 0 && column < mat[0].length && isShiftDown) {
                    if (modeDirection == modeDirectionPositive || modeDirection == modeDirectionDouble) liste = creerMatriceJ(mat, liste, newlgn, column, isCtrlDown, isShiftDown, modeDirection);
                }
                newlgn = nvdestY; column = nvdestX - 1;
                if (newlgn >= 0 && newlgn < mat.length && column >= 0 && column < mat[0].length && isCtrlDown) {
                    if (modeDirection == modeDirectionNegative || modeDirection == modeDirectionDouble) liste = creerMatriceJ(mat, liste, newlgn, column, isCtrlDown, isShiftDown, modeDirection);
                }
                newlgn = nvdestY; column = nvdestX + 1;
                if (newlgn >= 0 && newlgn < mat.length && column >= 0 && column < mat[0].length && isCtrlDown) {
                    if (modeDirection == modeDirectionPositive || modeDirection == modeDirectionDouble) liste = creerMatriceJ(mat, liste, newlgn, column, isCtrlDown, isShiftDown, modeDirection);
                }
            }
        }
        return liste;
    }


    /**
     * changement de la résolution du jeu
     * */
    public void changeResolutionJeu() {
        // relance l'écran de jeu
        if (jeu != null && jeu.debutee) {
            // A started game is rebuilt at the new window size and an open vote panel is centred
            // again; otherwise only the configuration panel's parent is repainted.
            chargeEcranJeu();
            if (panneauVote == null) {
                return;
            }
            Point p = fenetrePartie.getRootPane().getLocation();

            // on centre le panneau de vote par rapport à
            // la framePartie
            Point newPoint = new Point(p.x
                    + ((fenetrePartie.getRootPane().getWidth() - panneauVote.getWidth()) / 2), p.y
                    + ((fenetrePartie.getRootPane().getHeight() - panneauVote.getHeight()) / 2));
            panneauVote.setLocation(newPoint);
            return;
        }
        if (configPartie != null) {
            if (configPartie.getParent() != null) {
                configPartie.getParent().repaint();
            }
        }
    }

    /**
     * Linear search by tile id; an empty list gives false.
     */
    public static boolean contientJ(ArrayList<Jeton> liste, int id) {
        boolean contient = false;
        for (int k = 0; k < liste.size() && !contient; k++) {
            contient = (id == liste.get(k).id);
        }
        return contient;
    }

    /**
     * Returns {row, column} of the first match in row-major order, or null when no tile has this
     * id.
     */
    public int[] recherchePosition(Jeton[][] mat, int id) {
        int position[] = null;
        boolean trouve = false;
        for (int i = 0; i < mat.length && !trouve; i++) {
            for (int j = 0; j < mat[0].length && !trouve; j++) {
                if (mat[i][j] != null) {
                    if (mat[i][j].id == id) {position = new int[]{i, j}; trouve = true;}
                }
            }
        }
        return position;
    }

    /**
     * Checks that every carried tile would land on a cell that is empty or held by a tile that is
     * itself being carried. A landing cell off the board in any direction raises
     * ArrayIndexOutOfBoundsException, which here means "cannot drop". A 1 x 3 run anchored on its
     * first tile and dropped at column 10 of 12 columns would need column 12, so it is refused.
     */
    public boolean peutPoserMatriceDrag(int nvdestX, int nvdestY) {
        boolean possible = true;
        int pos[];
        if (!departDePlaquette) pos = recherchePosition(selectionJetons, jeu.grille[departY][departX].id);
        else pos = recherchePosition(selectionJetons, plaquetteJetons[departY][departX].id);
        try {
            for (int i = 0; i < selectionJetons.length && possible; i++) {
                for (int j = 0; j < selectionJetons[0].length && possible; j++) {
                    if (!cibleEstPlaquette) {
                        if (selectionJetons[i][j] != null && jeu.grille[i + nvdestY - pos[0]][j + nvdestX - pos[1]] != null) possible = contientJ(jetonsSelectionnes, jeu.grille[i + nvdestY - pos[0]][j + nvdestX - pos[1]].id);
                    } else {
                        if (selectionJetons[i][j] != null && plaquetteJetons[i + nvdestY - pos[0]][j + nvdestX - pos[1]] != null) possible = contientJ(jetonsSelectionnes, plaquetteJetons[i + nvdestY - pos[0]][j + nvdestX - pos[1]].id);
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {possible = false;}
        return possible;
    }

    /**
     * reconnecte la partie et sa salle de tchat
     * */
    public void reconnectePartie() {
        // Sends the join requests for the game and for its chat room "motmy_" plus the id again.
        lobby.connexion.envoiCommande(ConstantesGlobal.connexionPartie(idPartie),
                false);
        lobby.connexion.envoiCommande(
                ConstantesGlobal.connexionSalleTchat("motmy" + "_" + idPartie),
                false);
    }

    /**
     * ouvre la partie sur l'interface d'affichage
     * */
    public void ouvrirPartie() {
        fenetrePartie.ouvrirPartie(idPartie);
    }

    /**
     * ferme la partie sortante
     * */
    public void fermerPartie() {
        // Closes the game: it stops this countdown and the end panel's timer, removes the
        // overlays, closes the chat and the window, tells the server it leaves the game and the
        // chat room, and removes the game from the lobby's open games.
        if (timer != null) {
            timer.cancel();
        }
        if (panneauFinPartie != null) {
            if (panneauFinPartie.timer != null) {
                panneauFinPartie.timer.cancel();
            }
        }
        fermeEcranFinPartie();
        fermeEcranvote();
        panelChat.fermer();
        if (configPartie != null) {
            configPartie = null;
        }
        if (fenetrePartie != null) {
            fenetrePartie.fermerPartie(idPartie);
        }
        lobby.connexion.envoiCommande(ConstantesGlobal.deconnexionPartie(idPartie),
                false);
        lobby.connexion.envoiCommande(
                ConstantesGlobal.deconnexionSalleTchat("motmy" + "_" + idPartie),
                false);
        lobby.partiesOuvertes.remove(idPartie);
    }
}
