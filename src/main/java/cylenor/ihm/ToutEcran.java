/*
 * Builds the in-game screen of a word-board game as one absolutely laid out Swing panel: an info
 * bar (timer, word total, six player avatar slots, status text), a centered grid area, a tile rack
 * with six action buttons beside it, and a chat area. The constructor derives every position and
 * the cell size from the given pixel width and height and the grid and rack row and column counts.
 * The grid, rack and chat panels are left empty and handed out through getters for other code to
 * fill. Title labels and info panels paint theme images lazily, caching each on first paint.
 * Window-level calls are queued on the Swing event thread and act on the container only when its
 * type matches.
 */
package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.GestionImage;
import cylenor.ThemeManager;
import cylenor.ihm.lobby.LinesBorder;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.PartiesOnglets;

/**
 * Classe panneau principal de la partie JMotMY contenant tous les éléments
 * d'IHM
 */
public class ToutEcran extends JPanel implements InterfaceGraphique{

    /**
     * Overall pixel size of the screen as passed to the constructor; every absolute position below
     * is computed from these two values.
     */
    int largeur;
    int hauteur;
    /**
     * Pixel size of one cell, computed once in the constructor and shared by grid and rack, read
     * back through getLargeur_rect and getHauteur_rect.
     */
    int largeur_rect;
    int hauteur_rect;
    /**
     * Window or tab host holding this screen; typed as Object and checked with instanceof in the
     * window-level methods, so a host of any other type makes those methods do nothing.
     */
    Object conteneur;
    //Images de particularisation de la partie graphique
    Image imageFondCentre, imageFondAutre, imageFondStatut;
    /**
     * Avatar images indexed by player slot; the six slot panels read entries 0 to 5 on each paint,
     * so the array needs at least six entries once painting starts.
     */
    Image[] avatars;
    /**
     * Theme images cached by the paint methods below; each starts null, is set on the first paint
     * that finds a theme image, and is never reset by this class.
     */
    Image imageFondTitreTemps, imageFondTitreJoueurs, imageFondTitreStatut, imageFondTitrePlaquette, imageFondTitreTchat,imageFondPanneau;
    //Composants IHM
    JPanel panelInfo;
    /**
     * labelChrono and labelSommeMots hold values reached through getLabelTemps and
     * getLabelSommeMots; the title labels carry fixed texts.
     */
    JLabel labelTitreTemps, labelChrono, labelTitreJoueurs,labelTitreStatut,labelSommeMots;
    /**
     * Six fixed avatar slots, each panel paired with the name label of the same number.
     */
    JPanel panelJoueur1, panelJoueur2, panelJoueur3, panelJoueur4, panelJoueur5, panelJoueur6;
    JLabel labelJoueur1, labelJoueur2, labelJoueur3, labelJoueur4, labelJoueur5, labelJoueur6;
    /**
     * Read-only status text, reached through getTextStatutPartie; getLabelStatutPartie returns its
     * title label instead.
     */
    JTextPane texteStatutPartie;        
    /**
     * Empty containers positioned by the constructor and filled by callers through their getters.
     */
    JPanel panelGrille;
    JPanel panelPlaquette;
    JPanel conteneurTchat;
    JButton boutonValider,  boutonRevoirCoup,  boutonAfficheRegles,  boutonEchanger,  boutonOptions, boutonAide;
    JLabel labelTitrePlaquette, labelTchat;
    JLayeredPane layeredPane;
    JPanel panelVide;
    
    /**
     * Builds and positions every child once; all bounds are fixed AbsoluteConstraints computed
     * from LARGEUR and HAUTEUR, so nothing here follows later size changes. nbColonnesGrille must
     * be non-zero, and nbLignesGrille plus nbLignesPlaquette must be non-zero, or the cell-size
     * divisions throw ArithmeticException. The avatar array is kept by reference and read at paint
     * time.
     */
    public ToutEcran(Image[] avatar, Object conteneur, final int LARGEUR, final int HAUTEUR, int nbLignesGrille, int nbColonnesGrille, int nbLignesPlaquette, int nbColonnesPlaquette) {
        super();
        
        this.conteneur = conteneur;
        this.avatars = avatar;
        
        //Style graphique
        if (ThemeManager.theme.imageFondPartie() == null) {
            // With no theme background image, the panel fills itself with the theme color.
            this.setOpaque(true);
            this.setBackground(ThemeManager.theme.couleurFondPartie());
            if (MotmyIHM.drapeauContinu != 0) {
                Lobby.compteur++;
                this.setOpaque(false);
            }

        } else {
            // With a theme image, the panel stays non-opaque, so whatever is painted behind it
            // shows through.
            this.setOpaque(false);
        }

        this.setDoubleBuffered(true);
        
        //Construction de l'écran
        final int INTER=1;
        final int INTER_GAUCHE=3;
        final int INTER_VERTICAL_RECT=5;
        final int INTER_HORIZONTAL_RECT=10;
        final int MARGE_INFERIEURE=5;
        final int HAUTEUR_LABEL=16;
        final int LARGEUR_BOUTONS=100;
        final int HAUTEUR_INFO=120;
        this.largeur=LARGEUR;
        this.hauteur=HAUTEUR ;
        // Height left for the grid and rack rows after the info bar, the left gap, two vertical
        // gaps, the bottom margin and the rack title label. Example: HAUTEUR 700 gives
        // 700-120-3-10-5-16 = 546.
        final int ZONE_CALCULEE=hauteur- HAUTEUR_INFO-INTER_GAUCHE-INTER_VERTICAL_RECT*2-MARGE_INFERIEURE-HAUTEUR_LABEL;
        
        // Cell width spreads the full screen width over the grid columns; cell height splits the
        // remaining height over all grid and rack rows. Integer division drops the remainder:
        // LARGEUR 800 with 15 columns gives 53, and 546 over 15 grid rows plus 1 rack row gives
        // 34.
        largeur_rect=(largeur/nbColonnesGrille);
        hauteur_rect=ZONE_CALCULEE/(nbLignesGrille+nbLignesPlaquette);
                
        // Totals add one INTER pixel on each side around the cells. With the values above, the
        // grid is 53*15+2 = 797 by 34*15+2 = 512, and a 7-column, 1-row rack is 53*7+2 = 373 by
        // 36.
        final int LARGEUR_TOTALE_GRILLE=largeur_rect*nbColonnesGrille+INTER*2;
        final int HAUTEUR_TOTALE_GRILLE=hauteur_rect*nbLignesGrille+INTER*2;
        final int LARGEUR_TOTALE_PLAQ=largeur_rect*nbColonnesPlaquette+INTER*2;
        final int HAUTEUR_TOTALE_PLAQ=hauteur_rect*nbLignesPlaquette+INTER*2;

        // Left offset that centers the grid horizontally; a 797-pixel grid on an 800-pixel screen
        // gives (800-797)/2 = 1.
        final int DECALE_GRILLE=(largeur-LARGEUR_TOTALE_GRILLE)/2;
        
        // AbsoluteLayout places each child at the exact bounds in its AbsoluteConstraints, so
        // every add below must carry its own position and size.
        this.setLayout(new AbsoluteLayout());

        //Panneau d'informations //Barre Info
        panelInfo = new JPanel(new BorderLayout()){

            @Override
            public void paintComponent(Graphics g) {
                // The flag is read once per paint, so both tiling loops and the final draw see the
                // same value.
                int drapeauContinu=MotmyIHM.drapeauContinu;
                super.paintComponent(g);
                // The image is resolved only while the cache is null. A stretchable image goes
                // through GestionImage.scale with the component's width and height at that first
                // paint, and that copy is kept for later paints.
                if ((imageFondPanneau == null) && (ThemeManager.theme.imageFondPartieMenu() != null)) {
                    if (ThemeManager.theme.imageFondPartieMenu().isEtirable()) {
                        imageFondPanneau=GestionImage.scale(ThemeManager.theme.imageFondPartieMenu().getImage(), this.getWidth(), this.getHeight());
                        if (drapeauContinu != 0) {
                            imageFondPanneau = ThemeManager.theme.imageFondPartieMenu().getImage();
                        }
                    }else{
                        imageFondPanneau = ThemeManager.theme.imageFondPartieMenu().getImage();
                    }
                }
                if (imageFondPanneau != null) {
                    // A repeatable image is tiled in rows and columns, stepping by its own width
                    // and height until the panel is covered. A 50x40 tile on a 120x80 panel is
                    // drawn at x 0, 50 and 100 for y 0 and 40. With the flag at zero the method
                    // returns after tiling.
                    if (ThemeManager.theme.imageFondPartieMenu().isRepetable()) {
                        final int PW = this.getWidth();
                        final int PH = this.getHeight();
                        final int IW = imageFondPanneau.getWidth(null);
                        final int IH = imageFondPanneau.getHeight(null);
                        for (int i = 0; i < PH; i += IH) {
                            for (int j = 0; j < PW; j += IW) {
                                g.drawImage(imageFondPanneau, j, i, null);
                                if (drapeauContinu != 0) {
                                    break;
                                }
                            }
                            if (drapeauContinu != 0) {
                                break;
                            }
                        }
                        if (drapeauContinu == 0) {
                            return;
                        }
                    }
                    // Non-repeatable images reach this single draw at natural size from the
                    // top-left corner.
                    g.drawImage(imageFondPanneau, 0, 0, null);
                }
            }
        };
        // Color filled by super.paintComponent behind the info bar image.
        this.panelInfo.setBackground(ThemeManager.theme.couleurFondPartieMenu());
        
        // Left column of the info bar, fixed at 120 pixels wide and HAUTEUR_INFO high: timer
        // title, clock and word total.
        JPanel panneauInfoTemps = new JPanel(new BorderLayout() ); //Panneau Temps
        panneauInfoTemps.setOpaque(false);

        // Title label painting: the cached theme title image is drawn before super.paintComponent,
        // so the label text lands on top. Each title label below repeats this pattern with its own
        // cache field.
        labelTitreTemps = new JLabel() {

            @Override
            public void paintComponent(Graphics g) {
                int drapeauContinu=MotmyIHM.drapeauContinu;

                // Same lazy resolution as the info bar: the cache is filled only while null and a
                // theme title image exists, sized to the label on that paint.
                if ((imageFondTitreTemps == null) && (ThemeManager.theme.imageFondPartieTitreMenu() != null)) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isEtirable()) {
                        imageFondTitreTemps = GestionImage.scale(ThemeManager.theme.imageFondPartieTitreMenu().getImage(), this.getWidth(), this.getHeight());
                        if (drapeauContinu != 0) {
                            imageFondTitreTemps = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                        }
                    }else{
                        imageFondTitreTemps = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                    }
                }
                if (imageFondTitreTemps != null) {
                    // Tiling as in the info bar. With the flag at zero every tile is drawn and
                    // nothing else; with it non-zero, one tile is drawn and then the image again
                    // at the origin.
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isRepetable()) {
                        final int PW = this.getWidth();
                        final int PH = this.getHeight();
                        final int IW = imageFondTitreTemps.getWidth(null);
                        final int IH = imageFondTitreTemps.getHeight(null);
                        for (int i = 0; i < PH; i += IH) {
                            for (int j = 0; j < PW; j += IW) {

                                g.drawImage(imageFondTitreTemps, j, i, null);
                                if (drapeauContinu != 0) {
                                    break;
                                }
                            }
                            if (drapeauContinu != 0) {
                                break;
                            }
                        }
                        if (drapeauContinu != 0) {
                            g.drawImage(imageFondTitreTemps, 0, 0, null);
                        }

                    }else{
                        g.drawImage(imageFondTitreTemps, 0, 0, null);
                    }
                }

                // Called last so the text paints over the image. The label's color fill here
                // happens only when it is opaque, which is set only when the theme has no title
                // image, so the fill never hides one.
                super.paintComponent(g);
            }
        };
        labelTitreTemps.setFont(new Font("Verdana", Font.BOLD, 12));
        labelTitreTemps.setForeground(new Color(255, 255, 255));
        labelTitreTemps.setHorizontalAlignment(SwingConstants.CENTER);
        labelTitreTemps.setText("Temps");
        labelTitreTemps.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        // Opaque background and theme border are used only without a theme title image; otherwise
        // the label stays transparent so its painted image is not covered.
        if (ThemeManager.theme.imageFondPartieTitreMenu()==null){
            this.labelTitreTemps.setOpaque(true);
            labelTitreTemps.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
        }
        panneauInfoTemps.add(labelTitreTemps, BorderLayout.NORTH);

        labelChrono = new JLabel();
        labelChrono.setFont(new Font("Verdana", Font.BOLD, 18));
        labelChrono.setHorizontalAlignment(SwingConstants.LEADING);
        // The icon must exist on the classpath, since a null URL from getResource makes the
        // ImageIcon constructor fail.
        labelChrono.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/clock.gif")));
        labelChrono.setName("jl_chrono");
        panneauInfoTemps.add(labelChrono, BorderLayout.CENTER);
        // Word-total label prefixed with a summation sign, reached through getLabelSommeMots.
        labelSommeMots=new JLabel();
        labelSommeMots.setFont(new Font("Verdana", Font.BOLD, 12));
        labelSommeMots.setHorizontalAlignment(SwingConstants.LEADING);
        labelSommeMots.setText("\u2211 Mots : ");
        labelSommeMots.setName("jl_chrono");
        panneauInfoTemps.add(labelSommeMots, BorderLayout.SOUTH);

        panneauInfoTemps.setPreferredSize(new Dimension(120, HAUTEUR_INFO));
        panelInfo.add(panneauInfoTemps, BorderLayout.WEST);

        // Center column: player slots inside a scroll pane, so all six stay reachable when the
        // column is too narrow for them.
        JPanel panneauInfoJoueurs = new JPanel(new BorderLayout() ); //Panneau liste des joueurs
        panneauInfoJoueurs.setOpaque(false);

        labelTitreJoueurs=new JLabel() {

            @Override
            public void paintComponent(Graphics g) {
                int drapeauContinu=MotmyIHM.drapeauContinu;

                if ((imageFondTitreJoueurs == null) && (ThemeManager.theme.imageFondPartieTitreMenu() != null)) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isEtirable()) {
                        imageFondTitreJoueurs = GestionImage.scale(ThemeManager.theme.imageFondPartieTitreMenu().getImage(), this.getWidth(), this.getHeight());
                        if (drapeauContinu != 0) {
                            imageFondTitreJoueurs = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                        }
                    }else{
                        imageFondTitreJoueurs = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                    }
                }
                if (imageFondTitreJoueurs != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isRepetable()) {
                        final int PW = this.getWidth();
                        final int PH = this.getHeight();
                        final int IW = imageFondTitreJoueurs.getWidth(null);
                        final int IH = imageFondTitreJoueurs.getHeight(null);
                        for (int i = 0; i < PH; i += IH) {
                            for (int j = 0; j < PW; j += IW) {
                                g.drawImage(imageFondTitreJoueurs, j, i, null);
                                if (drapeauContinu != 0) {
                                    break;
                                }
                            }
                            if (drapeauContinu != 0) {
                                break;
                            }
                        }
                        if (drapeauContinu != 0) {
                            g.drawImage(imageFondTitreJoueurs,0,0,null);
                        }
                    }else{
                        g.drawImage(imageFondTitreJoueurs,0,0,null);

                    }
                    
                }
                super.paintComponent(g);
            }
        };
        labelTitreJoueurs.setFont(new Font("Verdana", Font.BOLD, 12));
        labelTitreJoueurs.setForeground(new Color(255, 255, 255));
        labelTitreJoueurs.setHorizontalAlignment(SwingConstants.CENTER);
        labelTitreJoueurs.setText("Liste des joueurs");
        labelTitreJoueurs.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        if (ThemeManager.theme.imageFondPartieTitreMenu()==null){
            labelTitreJoueurs.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
            this.labelTitreJoueurs.setOpaque(true);
        }
        panneauInfoJoueurs.add(labelTitreJoueurs, BorderLayout.NORTH);

        // Slots run left to right, centered, 10 pixels apart with no vertical gap.
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER,10,0));
        panel.setOpaque(false);
        // Each slot draws its avatar at the top-left after the base paint. The index is fixed per
        // panel, so slot n always shows avatars[n-1] from whichever array is current.
        panelJoueur1 = new JPanel() {

            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(avatars[0], 0, 0, null);
            }
        };
        panelJoueur2 = new JPanel() {

            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(avatars[1], 0, 0, null);
            }
        };
        panelJoueur3 = new JPanel() {

            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(avatars[2], 0, 0, null);
            }
        };
        panelJoueur4 = new JPanel() {

            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(avatars[3], 0, 0, null);
            }
        };
        panelJoueur5 = new JPanel() {

            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(avatars[4], 0, 0, null);
            }
        };
        panelJoueur6 = new JPanel() {

            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(avatars[5], 0, 0, null);
            }
        };
        // Transparent slots let the info bar image show around the avatars.
        panelJoueur1.setOpaque(false);
        panelJoueur2.setOpaque(false);
        panelJoueur3.setOpaque(false);
        panelJoueur4.setOpaque(false);
        panelJoueur5.setOpaque(false);
        panelJoueur6.setOpaque(false);
        // AbsoluteLayout lets the name label sit at a fixed spot inside each slot.
        panelJoueur1.setLayout(new AbsoluteLayout());
        panelJoueur2.setLayout(new AbsoluteLayout());
        panelJoueur3.setLayout(new AbsoluteLayout());
        panelJoueur4.setLayout(new AbsoluteLayout());
        panelJoueur5.setLayout(new AbsoluteLayout());
        panelJoueur6.setLayout(new AbsoluteLayout());

        labelJoueur1 = new JLabel();
        labelJoueur1.setFont(new Font("Tahoma", Font.BOLD, 11));
        labelJoueur1.setHorizontalAlignment(SwingConstants.CENTER);
        labelJoueur1.setText("");
        // The name label takes the strip from y 75 to 99 of the 75 by 100 slot, leaving the top 75
        // pixels for the avatar drawn at the origin.
        panelJoueur1.add(labelJoueur1, new AbsoluteConstraints(0, 75, 75, 24));
        panelJoueur1.setPreferredSize(new Dimension(75, 100));
        labelJoueur2 = new JLabel();
        labelJoueur2.setFont(new Font("Tahoma", Font.BOLD, 11));
        labelJoueur2.setHorizontalAlignment(SwingConstants.CENTER);
        labelJoueur2.setText("");
        panelJoueur2.add(labelJoueur2, new AbsoluteConstraints(0, 75, 75, 24));
        panelJoueur2.setPreferredSize(new Dimension(75, 100));
        labelJoueur3 = new JLabel();
        labelJoueur3.setFont(new Font("Tahoma", Font.BOLD, 11));
        labelJoueur3.setHorizontalAlignment(SwingConstants.CENTER);
        labelJoueur3.setText("");
        panelJoueur3.add(labelJoueur3, new AbsoluteConstraints(0, 75, 75, 24));
        panelJoueur3.setPreferredSize(new Dimension(75, 100));
        labelJoueur4 = new JLabel();
        labelJoueur4.setFont(new Font("Tahoma", Font.BOLD, 11));
        labelJoueur4.setHorizontalAlignment(SwingConstants.CENTER);
        labelJoueur4.setText("");
        panelJoueur4.add(labelJoueur4, new AbsoluteConstraints(0, 75, 75, 24));
        panelJoueur4.setPreferredSize(new Dimension(75, 100));
        labelJoueur5 = new JLabel();
        labelJoueur5.setFont(new Font("Tahoma", Font.BOLD, 11));
        labelJoueur5.setHorizontalAlignment(SwingConstants.CENTER);
        labelJoueur5.setText("");
        panelJoueur5.add(labelJoueur5, new AbsoluteConstraints(0, 75, 75, 24));
        panelJoueur5.setPreferredSize(new Dimension(75, 100));
        labelJoueur6 = new JLabel();
        labelJoueur6.setFont(new Font("Tahoma", Font.BOLD, 11));
        labelJoueur6.setHorizontalAlignment(SwingConstants.CENTER);
        labelJoueur6.setText("");
        panelJoueur6.add(labelJoueur6, new AbsoluteConstraints(0, 75, 75, 24));
        panelJoueur6.setPreferredSize(new Dimension(75, 100));

        panel.add(panelJoueur1);
        panel.add(panelJoueur2);
        panel.add(panelJoueur3);
        panel.add(panelJoueur4);
        panel.add(panelJoueur5);
        panel.add(panelJoueur6);

        // No border and a transparent viewport let the scroll area blend into the info bar
        // background.
        JScrollPane scrollPaneJoueurs = new JScrollPane(panel);
        scrollPaneJoueurs.setBorder(null);
        scrollPaneJoueurs.setOpaque(false);
        scrollPaneJoueurs.getViewport().setOpaque(false);

        panneauInfoJoueurs.add(scrollPaneJoueurs, BorderLayout.CENTER);

        panelInfo.add(panneauInfoJoueurs, BorderLayout.CENTER);

        // Right column, 300 pixels wide: status title above a read-only, scrollable status text.
        JPanel panneauInfoStatut = new JPanel(new BorderLayout() ); //Panneau Statut
        
        // Same image-then-text painting as the timer title, cached in imageFondTitreStatut.
        labelTitreStatut=new JLabel() {

            @Override
            public void paintComponent(Graphics g) {
                int drapeauContinu=MotmyIHM.drapeauContinu;
                if ((imageFondTitreStatut == null) && (ThemeManager.theme.imageFondPartieTitreMenu() != null)) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isEtirable()) {
                        imageFondTitreStatut = GestionImage.scale(ThemeManager.theme.imageFondPartieTitreMenu().getImage(), this.getWidth(), this.getHeight());
                        if (drapeauContinu != 0) {
                            imageFondTitreStatut = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                        }
                    }else{
                        imageFondTitreStatut = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                    }
                }
                if (imageFondTitreStatut != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isRepetable()) {
                        final int PW = this.getWidth();
                        final int PH = this.getHeight();
                        final int IW = imageFondTitreStatut.getWidth(null);
                        final int IH = imageFondTitreStatut.getHeight(null);
                        for (int i = 0; i < PH; i += IH) {
                            for (int j = 0; j < PW; j += IW) {
                                g.drawImage(imageFondTitreStatut, j, i, null);
                                if (drapeauContinu != 0) {
                                    break;
                                }
                            }
                            if (drapeauContinu != 0) {
                                break;
                            }
                        }
                        if (drapeauContinu != 0) {
                            g.drawImage(imageFondTitreStatut,0,0,null);
                        }
                    }else{
                        g.drawImage(imageFondTitreStatut,0,0,null);
                    }
                    
                }
                super.paintComponent(g);
            }
        };
        labelTitreStatut.setFont(new Font("Verdana", Font.BOLD, 12));
        labelTitreStatut.setForeground(new Color(255, 255, 255));
        labelTitreStatut.setHorizontalAlignment(SwingConstants.CENTER);
        labelTitreStatut.setText("Statut de la partie");
        labelTitreStatut.setName("jl_statut_partie");
        labelTitreStatut.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        if (ThemeManager.theme.imageFondPartieTitreMenu()==null){
            labelTitreStatut.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
            this.labelTitreStatut.setOpaque(true);
        }
        panneauInfoStatut.add(labelTitreStatut, BorderLayout.NORTH);

        // Status text background: the cached theme menu image, tiled or single, is drawn before
        // the pane's own painting so the text appears over it. It only shows because the pane is
        // non-opaque when a menu image exists.
        texteStatutPartie = new JTextPane() {

            @Override
            public void paintComponent(Graphics g) {
                int drapeauContinu=MotmyIHM.drapeauContinu;
                if ((imageFondStatut == null) && (ThemeManager.theme.imageFondPartieMenu() != null)) {
                    if (ThemeManager.theme.imageFondPartieMenu().isEtirable()) {
                        imageFondStatut = GestionImage.scale(ThemeManager.theme.imageFondPartieMenu().getImage(), this.getWidth(), this.getHeight());
                        if (drapeauContinu != 0) {
                            imageFondStatut = ThemeManager.theme.imageFondPartieMenu().getImage();
                        }
                    }else{
                        imageFondStatut = ThemeManager.theme.imageFondPartieMenu().getImage();
                    }
                }
                if (imageFondStatut != null) {
                    if (ThemeManager.theme.imageFondPartieMenu().isRepetable()) {
                        final int PW = this.getWidth();
                        final int PH = this.getHeight();
                        final int IW = imageFondStatut.getWidth(null);
                        final int IH = imageFondStatut.getHeight(null);
                        for (int i = 0; i < PH; i += IH) {
                            for (int j = 0; j < PW; j += IW) {
                                g.drawImage(imageFondStatut, j, i, null);
                                if (drapeauContinu != 0) {
                                    break;
                                }
                            }
                            if (drapeauContinu != 0) {
                                break;
                            }
                        }
                        if (drapeauContinu != 0) {
                            g.drawImage(imageFondStatut,0,0,null);
                        }
                    }else{
                        g.drawImage(imageFondStatut,0,0,null);
                    }
                    
                }
                super.paintComponent(g);
            }
        };
        JScrollPane jspStatutPartie = new JScrollPane();
        LinesBorder border = new LinesBorder(Color.BLACK, 1 );
        border.setThickness(1, 7);
        border.setThickness(0, 3);
        border.setThickness(0, 1);
        border.setThickness(0, 5);
        jspStatutPartie.setBorder(border);
        jspStatutPartie.setOpaque(false);
        // Not editable by the user; content is set through getTextStatutPartie.
        texteStatutPartie.setEditable(false);
        texteStatutPartie.setOpaque(false);
        // Opaque with the menu color only when no theme menu image exists; otherwise the
        // transparent pane shows its painted image.
        if (ThemeManager.theme.imageFondPartieMenu()==null){
            texteStatutPartie.setOpaque(true);
            texteStatutPartie.setBackground(ThemeManager.theme.couleurFondPartieMenu());
        }
        jspStatutPartie.setViewportView(texteStatutPartie);

        panneauInfoStatut.add(jspStatutPartie, BorderLayout.CENTER);
        panneauInfoStatut.setPreferredSize(new Dimension(300, HAUTEUR_INFO));
        panelInfo.add(panneauInfoStatut, BorderLayout.EAST);

        // The info bar spans the full width at the top and is HAUTEUR_INFO pixels high.
        this.add(panelInfo, new AbsoluteConstraints(0, 0, largeur, HAUTEUR_INFO));
        panelGrille = new JPanel(new BorderLayout() );
        panelPlaquette = new JPanel(new BorderLayout() );

        panelGrille.setOpaque(false);
        panelPlaquette.setOpaque(false);
                
        // Rack top edge, placed below the info bar, bottom margin, grid, two vertical gaps and the
        // rack title. With the example values, 120+5+512+10+16 = 663, and the 36-pixel rack ends
        // at 699, inside the 700 height.
        final int Y_PLAQUETTE=HAUTEUR_INFO+(MARGE_INFERIEURE)+HAUTEUR_TOTALE_GRILLE  +INTER_VERTICAL_RECT*2+HAUTEUR_LABEL;
        // The grid is centered by DECALE_GRILLE and starts just under the info bar; the rack is
        // left-aligned at INTER_GAUCHE.
        this.add(panelGrille, new AbsoluteConstraints(DECALE_GRILLE, HAUTEUR_INFO+(MARGE_INFERIEURE), LARGEUR_TOTALE_GRILLE, HAUTEUR_TOTALE_GRILLE));
        this.add(panelPlaquette, new AbsoluteConstraints(INTER_GAUCHE, Y_PLAQUETTE, LARGEUR_TOTALE_PLAQ, HAUTEUR_TOTALE_PLAQ));

        // Buttons form three rows of two. GridBagConstraints defaults gridx to RELATIVE, so two
        // buttons sharing a gridy sit side by side; row 1 holds nothing and takes no space.
        JPanel panneauBoutons = new JPanel(new GridBagLayout());
        panneauBoutons.setOpaque(false);

        boutonValider = new JButton();
        boutonRevoirCoup = new JButton();
        boutonEchanger = new JButton();
        boutonAfficheRegles = new JButton();
        boutonOptions = new JButton();
        boutonAide = new JButton();

        boutonValider.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/valider.png")));
        boutonValider.setToolTipText("Valider");
        boutonValider.setName("jb_valider");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        panneauBoutons.add(boutonValider, gbc);

        boutonEchanger.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/arrow_swap.png")));
        boutonEchanger.setToolTipText("Echanger jetons");
        boutonEchanger.setName("jb_echanger");
        gbc = new GridBagConstraints();
        gbc.gridy = 0;
        // Vertical insets on the second button of a row add 5 pixels above and below it, which
        // spaces that row from its neighbours.
        gbc.insets = new Insets(5, 0, 5, 0);
        panneauBoutons.add(boutonEchanger, gbc);

        boutonRevoirCoup.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/view_grid.png")));
        boutonRevoirCoup.setToolTipText("Visionner dernier coup");
        boutonRevoirCoup.setName("jb_revoir_coup");
        gbc = new GridBagConstraints();
        gbc.gridy = 2;
        panneauBoutons.add(boutonRevoirCoup, gbc);

        boutonAfficheRegles.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/rules.png")));
        boutonAfficheRegles.setToolTipText("Règles");
        boutonAfficheRegles.setName("jb_regles");
        gbc = new GridBagConstraints();
        gbc.gridy = 2;
        gbc.insets = new Insets(5, 0, 5, 0);
        panneauBoutons.add(boutonAfficheRegles, gbc);

        boutonOptions.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/options.png")));
        boutonOptions.setToolTipText("Options");
        boutonOptions.setName("jb_options");
        gbc = new GridBagConstraints();
        gbc.gridy = 3;
        panneauBoutons.add(boutonOptions, gbc);

        boutonAide.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/help2.png")));
        boutonAide.setToolTipText("Aide");
        boutonAide.setName("jb_aide");
        gbc = new GridBagConstraints();
        gbc.gridy = 3;
        panneauBoutons.add(boutonAide, gbc);

        // The button column sits right of the rack after a 10-pixel gap, matching the rack's top
        // and height; in the example, x = 3+373+10 = 386.
        this.add(panneauBoutons, new AbsoluteConstraints(INTER_GAUCHE+LARGEUR_TOTALE_PLAQ+INTER_HORIZONTAL_RECT, Y_PLAQUETTE, LARGEUR_BOUTONS, HAUTEUR_TOTALE_PLAQ));

        // Rack and chat titles use the same image-before-text painting, each with its own cache.
        labelTitrePlaquette=new JLabel() {

            @Override
            public void paintComponent(Graphics g) {
                int drapeauContinu=MotmyIHM.drapeauContinu;
                if ((imageFondTitrePlaquette == null) && (ThemeManager.theme.imageFondPartieTitreMenu() != null)) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isEtirable()) {
                        imageFondTitrePlaquette = GestionImage.scale(ThemeManager.theme.imageFondPartieTitreMenu().getImage(), this.getWidth(), this.getHeight());
                        if (drapeauContinu != 0) {
                            imageFondTitrePlaquette = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                        }
                    }else{
                        imageFondTitrePlaquette = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                    }
                }
                if (imageFondTitrePlaquette != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isRepetable()) {
                        final int PW = this.getWidth();
                        final int PH = this.getHeight();
                        final int IW = imageFondTitrePlaquette.getWidth(null);
                        final int IH = imageFondTitrePlaquette.getHeight(null);
                        for (int i = 0; i < PH; i += IH) {
                            for (int j = 0; j < PW; j += IW) {
                                g.drawImage(imageFondTitrePlaquette, j, i, null);
                                if (drapeauContinu != 0) {
                                    break;
                                }
                            }
                            if (drapeauContinu != 0) {
                                break;
                            }
                        }
                        if (drapeauContinu != 0) {
                            g.drawImage(imageFondTitrePlaquette,0,0,null);
                        }
                    }else{
                        g.drawImage(imageFondTitrePlaquette,0,0,null);
                    }
                    
                }
                super.paintComponent(g);
            }
        };
        labelTitrePlaquette.setFont(new Font("Verdana", Font.BOLD, 12));
        labelTitrePlaquette.setForeground(new Color(255, 255, 255));
        labelTitrePlaquette.setHorizontalAlignment(SwingConstants.CENTER);
        labelTitrePlaquette.setText("Plaquette");
        labelTitrePlaquette.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        if (ThemeManager.theme.imageFondPartieTitreMenu()==null){
            labelTitrePlaquette.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
            this.labelTitrePlaquette.setOpaque(true);
        }
        
        labelTchat=new JLabel() {

            @Override
            public void paintComponent(Graphics g) {
                int drapeauContinu=MotmyIHM.drapeauContinu;
                if ((imageFondTitreTchat == null) && (ThemeManager.theme.imageFondPartieTitreMenu() != null)) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isEtirable()) {
                        imageFondTitreTchat = GestionImage.scale(ThemeManager.theme.imageFondPartieTitreMenu().getImage(), this.getWidth(), this.getHeight());
                        if (drapeauContinu != 0) {
                            imageFondTitreTchat = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                        }
                    }else{
                        imageFondTitreTchat = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                    }
                }
                if (imageFondTitreTchat != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isRepetable()) {
                        final int PW = this.getWidth();
                        final int PH = this.getHeight();
                        final int IW = imageFondTitreTchat.getWidth(null);
                        final int IH = imageFondTitreTchat.getHeight(null);
                        for (int i = 0; i < PH; i += IH) {
                            for (int j = 0; j < PW; j += IW) {
                                g.drawImage(imageFondTitreTchat, j, i, null);
                                if (drapeauContinu != 0) {
                                    break;
                                }
                            }
                            if (drapeauContinu != 0) {
                                break;
                            }
                        }
                        if (drapeauContinu != 0) {
                            g.drawImage(imageFondTitreTchat,0,0,null);
                        }
                    }else{
                        g.drawImage(imageFondTitreTchat,0,0,null);
                    }
                    
                }
                super.paintComponent(g);
            }
        };
        labelTchat.setFont(new Font("Verdana", Font.BOLD, 12));
        labelTchat.setForeground(new Color(255, 255, 255));
        labelTchat.setHorizontalAlignment(SwingConstants.CENTER);
        labelTchat.setText("Tchat");
        labelTchat.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        if (ThemeManager.theme.imageFondPartieTitreMenu()==null){
            labelTchat.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
            this.labelTchat.setOpaque(true);
        }
        
        conteneurTchat = new JPanel(new BorderLayout() );
        conteneurTchat.setOpaque(false);
         
        // Chat width is what remains after both side gaps, the rack, two horizontal gaps and the
        // button column; in the example, 800-(6+373+20+100) = 301. A narrow screen or a wide rack
        // can bring this to zero or below.
        final int LARG_TCHAT=this.largeur-(INTER_GAUCHE*2 + LARGEUR_TOTALE_PLAQ + INTER_HORIZONTAL_RECT*2 + LARGEUR_BOUTONS);
        
        // Both titles sit one label height plus one vertical gap above the rack row. The chat
        // title and container start at 3+373+100+20 = 496 and, at width 301, end 3 pixels short of
        // the 800 right edge.
        this.add(labelTitrePlaquette, new AbsoluteConstraints(INTER_GAUCHE, Y_PLAQUETTE-HAUTEUR_LABEL-INTER_VERTICAL_RECT, LARGEUR_TOTALE_PLAQ, HAUTEUR_LABEL));
        this.add(labelTchat, new AbsoluteConstraints(INTER_GAUCHE+LARGEUR_TOTALE_PLAQ+LARGEUR_BOUTONS+INTER_HORIZONTAL_RECT*2, Y_PLAQUETTE-HAUTEUR_LABEL-INTER_VERTICAL_RECT, LARG_TCHAT, HAUTEUR_LABEL));
        this.add(conteneurTchat, new AbsoluteConstraints(INTER_GAUCHE+LARGEUR_TOTALE_PLAQ+LARGEUR_BOUTONS+INTER_HORIZONTAL_RECT*2, Y_PLAQUETTE, LARG_TCHAT, HAUTEUR_TOTALE_PLAQ));

        // Placed at the origin without an explicit size, so AbsoluteLayout uses its 1000 by 1000
        // preferred size. Being added last, it is at the bottom of this panel's z-order at add
        // time, beneath the other children.
        layeredPane=new JLayeredPane();
        layeredPane.setPreferredSize(new Dimension(1000,1000));
        this.add(layeredPane, new AbsoluteConstraints(0, 0));

    }

    /**
     * Cell width in pixels, so callers can size grid and rack content to match this layout.
     */
    public int getLargeur_rect() {
        return largeur_rect;
    }

    public int getHauteur_rect() {
        return hauteur_rect;
    }

    public JPanel getPanelGrille() {
        return panelGrille;
    }

    public JPanel getPanelPlaquette() {
        return panelPlaquette;
    }

    public JButton getBoutonValider() {
        return boutonValider;
    }

    /**
     * Returns boutonEchanger, the button with the swap icon and the exchange tooltip.
     */
    public JButton getBoutonPlaquette() {
        return boutonEchanger;
    }

    public JButton getBoutonAfficheRegles() {
        return boutonAfficheRegles;
    }

    /**
     * Returns the status title label; the status text itself comes from getTextStatutPartie.
     */
    public JLabel getLabelStatutPartie() {
        return labelTitreStatut;
    }

    public JPanel getConteneurTchat() {
        return conteneurTchat;
    }

    public JButton getBoutonOptions() {
        return boutonOptions;
    }

    /**
     * Avatar slot panels in player order 1 to 6, matching avatars[0] to avatars[5].
     */
    public JPanel getAvatarPanel1() {
        return panelJoueur1;
    }

    public JPanel getAvatarPanel2() {
        return panelJoueur2;
    }

    public JPanel getAvatarPanel3() {
        return panelJoueur3;
    }

    public JPanel getAvatarPanel4() {
        return panelJoueur4;
    }

    public JPanel getAvatarPanel5() {
        return panelJoueur5;
    }

    public JPanel getAvatarPanel6() {
        return panelJoueur6;
    }

    /**
     * Name labels inside the matching slots; they start with empty text.
     */
    public JLabel getLabelJoueur1() {
        return labelJoueur1;
    }

    public JLabel getLabelJoueur2() {
        return labelJoueur2;
    }

    public JLabel getLabelJoueur3() {
        return labelJoueur3;
    }

    public JLabel getLabelJoueur4() {
        return labelJoueur4;
    }

    public JLabel getLabelJoueur5() {
        return labelJoueur5;
    }

    public JLabel getLabelJoueur6() {
        return labelJoueur6;
    }

    /**
     * Replaces the avatar array by reference. No repaint is triggered here, so the new images
     * appear on the slots' next paint, and the array still needs at least six entries.
     */
    public void chargerAvatars(Image[] avatars){
        this.avatars=avatars;

    }

    /**
     * Returns the read-only status text pane inside the right column's scroll area.
     */
    public JTextPane getTextStatutPartie() {
        return texteStatutPartie;
    }

    public JPanel getPanelInfo() {
        return panelInfo;
    }

    public JButton getBoutonRevoirCoup() {
        return boutonRevoirCoup;
    }

    public JButton getBoutonAide() {
        return boutonAide;
    }

    /**
     * Returns labelChrono, the label carrying the clock icon.
     */
    public JLabel getLabelTemps(){
        return labelChrono;
    }

    public JLabel getLabelSommeMots() {
        return labelSommeMots;
    }

    /**
     * Registers the listener on the host frame later, from the Swing event thread, so registration
     * completes after this method returns; a host that is not a JFrame ignores the call.
     */
    @Override
    public void addWindowListener(final WindowListener listener){
        if (conteneur instanceof JFrame) {
            SwingUtilities.invokeLater(new Runnable(){

                @Override
                public void run() {
                    ((JFrame)conteneur).addWindowListener(listener);
                }
            });
        }
    }

    /**
     * Sets the host frame's title later on the event thread; a host of any other type is left
     * unchanged.
     */
    @Override
    public void setTitle(final String titre){
        if (conteneur instanceof JFrame) {
            SwingUtilities.invokeLater(new Runnable(){

                @Override
                public void run() {
                    ((JFrame)conteneur).setTitle(titre);
                }
            });
        }
    }

    /**
     * A JFrame host is made visible on the event thread. When MotmyIHM.drapeauContinu is zero, the
     * method returns right after that, before the PartiesOnglets check; a PartiesOnglets host is
     * otherwise made visible the same way.
     */
    @Override
    public void ouvrir(){
        if (conteneur instanceof JFrame) {
            SwingUtilities.invokeLater(new Runnable(){

                @Override
                public void run() {
                    ((JFrame)conteneur).setVisible(true);
                }
            });
            if (MotmyIHM.drapeauContinu==0)return;
        }
        if (conteneur instanceof PartiesOnglets) {
            SwingUtilities.invokeLater(new Runnable(){

                @Override
                public void run() {
                    ((PartiesOnglets)conteneur).setVisible(true);
                }
            });
        }
    }

    /**
     * A JFrame host is disposed on the event thread, releasing its native window resources. When
     * the host is a PartiesOnglets and MotmyIHM.drapeauContinu is zero, the method returns before
     * the JFrame check.
     */
    @Override
    public void fermer(){
        if (conteneur instanceof PartiesOnglets) {
            SwingUtilities.invokeLater(new Runnable(){

                @Override
                public void run() {
                    PartiesOnglets onglets = (PartiesOnglets)conteneur;
                }
            });
            if (MotmyIHM.drapeauContinu==0)return;
        }
        if (conteneur instanceof JFrame) {
            SwingUtilities.invokeLater(new Runnable(){

                @Override
                public void run() {
                    ((JFrame)conteneur).dispose();
                }
            });
        }
    }

    /**
     * Returns the layered pane placed at the origin beneath the other children, for callers that
     * add components to it.
     */
    public JLayeredPane getLayeredPane() {
        return layeredPane;
    }

    


}
