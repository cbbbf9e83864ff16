/*
 * Builds the in-game screen as one absolutely positioned Swing panel. Across the top is an
 * information strip holding a clock, six player avatar slots and a read-only status pane; below it
 * sit a grid area, a plaquette area, a column of six icon buttons and a chat area. The constructor
 * derives one cell size from the panel size and the row and column counts, and every rectangle
 * below the strip comes from that cell size plus fixed margins. Title labels and menu panes take
 * their colours, borders and background images from ThemeManager.theme, caching each image on
 * first paint. The grid, plaquette, chat, buttons and labels are left empty and handed out through
 * getters for other code to fill and wire up, while the window methods forward to the fenetre
 * object through the event dispatch thread.
 */
package cylenor.ihm.a;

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
import cylenor.ihm.lobby.PartiesOnglets;

/**
 * Lays out its children with AbsoluteLayout at rectangles computed once in the constructor, so
 * resizing the panel later neither moves nor resizes any area. Children added earlier lie above
 * those added later, because Swing paints the child list from its end towards its start.
 */
public class ToutEcran extends JPanel implements InterfaceGraphique {

    /**
     * Pixel size given to the constructor. largeur feeds the cell width, the grid centring, the
     * information strip width and the chat width; hauteur is read only to work out the height left
     * for cell rows.
     */
    int largeur;
    int hauteur;
    /**
     * Cell size in pixels, set once in the constructor and shared by grid and plaquette, so a
     * plaquette cell always matches a grid cell. Read back through getLargeur_rect and
     * getHauteur_rect.
     */
    int largeurRect;
    int hauteurRect;
    /**
     * Held as a plain Object. The window methods test it against JFrame and PartiesOnglets and do
     * nothing for any other type, null included, since instanceof is false for null.
     */
    Object fenetre;

    Image imageFondEcran;
    Image imageFondJoueurs;
    /**
     * These image caches start null and are each filled by one painter on its first paint, scaled
     * to that component's size at that moment when the theme image answers isEtirable. Once set
     * they are kept, even if ThemeManager.theme later changes, while isRepetable is still read
     * from the current theme on every paint.
     */
    Image imageFondStatut;
    /**
     * Read by the six avatar painters at paint time, never copied; chargerAvatars swaps the whole
     * array.
     */
    Image avatars[];
    Image imageFondTitreTemps;
    Image imageFondTitreJoueurs;
    Image imageFondTitreStatut;
    Image imageFondTitrePlaquette;
    Image imageFondTitreTchat;
    Image imageFondMenu;

    /**
     * Top strip, BorderLayout: clock on the west, player list in the centre, game status on the
     * east.
     */
    JPanel panelInfo;
    JLabel titreTemps;
    JLabel labelTemps;
    JLabel titreJoueurs;
    JLabel labelStatutPartie;

    JPanel avatarPanel1;
    JPanel avatarPanel2;
    JPanel avatarPanel3;
    JPanel avatarPanel4;
    JPanel avatarPanel5;
    JPanel avatarPanel6;

    JLabel labelJoueur1;
    JLabel labelJoueur2;
    JLabel labelJoueur3;
    JLabel labelJoueur4;
    JLabel labelJoueur5;
    JLabel labelJoueur6;

    /**
     * Read-only status text; content is set elsewhere through getTextStatutPartie.
     */
    JTextPane textStatutPartie;
    JPanel panelGrille;
    JPanel panelPlaquette;
    JPanel conteneurTchat;
    JButton boutonValider;
    JButton boutonRevoirCoup;
    JButton boutonAfficheRegles;
    JButton boutonTrier;
    JButton boutonOptions;
    JButton boutonAide;
    JLabel titrePlaquette;
    JLabel titreTchat;
    JLayeredPane layeredPane;
    JPanel panelVide;

    /**
     * nbLignesGrille/nbColonnesGrille are the grid rows and columns in cells, and
     * nbLignesPlaquette/nbColonnesPlaquette the same for the plaquette. avatars must hold at least
     * six images, because the avatar panels index 0 to 5 on every paint. The window methods act
     * only when fenetre is a JFrame or a PartiesOnglets.
     */
    public ToutEcran(Image[] avatars, Object fenetre, int largeur, int hauteur, int nbLignesGrille, int nbColonnesGrille,
            int nbLignesPlaquette, int nbColonnesPlaquette) {
        super();
        this.fenetre = fenetre;

        // Only the reference is stored, so changing an element of the caller's array shows up at
        // the next repaint of that avatar panel.
        this.avatars = avatars;

        //FOND ECRAN
        if (ThemeManager.theme.imageFondPartie() == null) {
            this.setOpaque(true);
            this.setBackground(ThemeManager.theme.couleurFondPartie());
        } else {
            // With a theme image the panel is left transparent. Nothing in this class paints that
            // image onto it, so whatever lies beneath the panel shows through.
            this.setOpaque(false);
        }
        this.setDoubleBuffered(true);

        this.largeur = largeur;
        this.hauteur = hauteur;

        // Fixed pixel sizes for edges, gaps, title height, button column width and strip height.
        // Every rectangle below adds these to multiples of the cell size, so changing one of them
        // shifts every area placed after it.
        int marge_haut = 1;
        int margeInfo = 5;
        int interVertical = 5;
        int interHorizontal = 10;
        int margeGauche = 3;
        int hauteurTitre = 16;
        int largeurBoutons = 100;
        int hauteurInfo = 120;

        // Height left for the cell rows once the fixed parts are removed: info strip hauteurInfo
        // (120), top gap margeInfo (5), two gaps interVertical (10), edge margeGauche (3) and title
        // row hauteurTitre (16), 154 px in all. With hauteur 754 this leaves 600.
        int hauteurUtile = this.hauteur - hauteurInfo - margeInfo - (interVertical * 2) - margeGauche - hauteurTitre;

        // Integer division, so the grid may fall a few pixels short of the full width.
        // nbColonnesGrille of zero throws ArithmeticException, as does nbLignesGrille +
        // nbLignesPlaquette of zero on the next line. Example: largeur 1000, nbColonnesGrille 16
        // gives 62.
        this.largeurRect = this.largeur / nbColonnesGrille;
        // Grid rows (nbLignesGrille) and plaquette rows (nbLignesPlaquette) share one cell height.
        // Example: 600 / (4 + 2) = 100.
        this.hauteurRect = hauteurUtile / (nbLignesGrille + nbLignesPlaquette);

        // The extra 2 px is the 1 px marge_haut on each side. Example: 62 * 16 + 2 = 994, 100 * 4
        // + 2 = 402, and with nbColonnesPlaquette 10 and nbLignesPlaquette 2 the plaquette is 622 x
        // 202.
        int largeurGrille = (this.largeurRect * nbColonnesGrille) + (marge_haut * 2);
        int hauteurGrille = (this.hauteurRect * nbLignesGrille) + (marge_haut * 2);
        // The plaquette reuses the grid's cell width rather than dividing largeur itself, so its
        // width depends on nbColonnesGrille as well as nbColonnesPlaquette.
        int largeurPlaq = (this.largeurRect * nbColonnesPlaquette) + (marge_haut * 2);
        int hauteurPlaq = (this.hauteurRect * nbLignesPlaquette) + (marge_haut * 2);

        // Centres the grid. Example: (1000 - 994) / 2 = 3. When largeur is an exact multiple of
        // nbColonnesGrille the grid is 2 px wider than the panel and this gives -1.
        int positionX = (this.largeur - largeurGrille) / 2;

        // Must be set before the add calls below, which pass AbsoluteConstraints as their
        // constraint objects.
        this.setLayout(new AbsoluteLayout());



        // ---------------- PANEL INFO
        this.panelInfo = new JPanel(new BorderLayout()) {

            // Calls super first, so the opaque panel fills with couleurFondPartieMenu and the
            // theme image is then drawn over that colour; the child panels are painted after this
            // method returns.
            public void paintComponent(Graphics g) {

                super.paintComponent(g);
                // Runs only while the cache is empty and the theme offers a menu image. A
                // stretchable image is scaled to the panel size at this first paint; later size
                // changes do not rescale it.
                if (imageFondMenu == null && ThemeManager.theme.imageFondPartieMenu() != null) {
                    if (ThemeManager.theme.imageFondPartieMenu().isEtirable()) {
                        imageFondMenu = GestionImage.scale(ThemeManager.theme.imageFondPartieMenu().getImage(), this.getWidth(), this.getHeight());
                    } else {
                        imageFondMenu = ThemeManager.theme.imageFondPartieMenu().getImage();
                    }
                }
                if (imageFondMenu != null) {
                    // Tiles from the top-left corner in steps of the image size until both edges
                    // are passed. Example: a 300 x 120 area with a 64 x 64 image gives x at 0, 64,
                    // 128, 192, 256 and y at 0, 64, so ten draws, the last ones clipped.
                    if (ThemeManager.theme.imageFondPartieMenu().isRepetable()) {
                        int w = getWidth();
                        int h = getHeight();
                        int largeurImage = imageFondMenu.getWidth(null);
                        int hauteurImage = imageFondMenu.getHeight(null);
                        for (int y=0; y < h; y += hauteurImage) {
                            for (int x=0; x < w; x += largeurImage) {
                                g.drawImage(imageFondMenu, x, y, null);
                            }
                        }
                    } else {
                        // Drawn once at the origin. If the image is smaller than the panel, the
                        // rest keeps the background colour.
                        g.drawImage(imageFondMenu, 0,0,null);
                    }
                }

            }

        };
        // Seen only where the menu image leaves gaps or when the theme has no menu image.
        this.panelInfo.setBackground(ThemeManager.theme.couleurFondPartieMenu());


        // PANEL TEMPS
        JPanel panelTemps = new JPanel(new BorderLayout());
        panelTemps.setOpaque(false);
        this.titreTemps = new JLabel() {
            // Paints the theme title image before super.paintComponent, so the label text lands on
            // top of it. The same scheme is repeated for every title label and for the status pane
            // below, each with its own cache field.
            public void paintComponent(Graphics g) {
                if (imageFondTitreTemps == null && ThemeManager.theme.imageFondPartieTitreMenu() != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isEtirable()) {
                        imageFondTitreTemps = GestionImage.scale(ThemeManager.theme.imageFondPartieTitreMenu().getImage(), this.getWidth(), this.getHeight());
                    } else {
                        imageFondTitreTemps = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                    }
                }
                if (imageFondTitreTemps != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isRepetable()) {
                        int w = getWidth();
                        int h = getHeight();
                        int largeurImage = imageFondTitreTemps.getWidth(null);
                        int hauteurImage = imageFondTitreTemps.getHeight(null);
                        for (int y=0; y < h; y += hauteurImage) {
                            for (int x=0; x < w; x += largeurImage) {
                                g.drawImage(imageFondTitreTemps, x, y, null);
                            }
                        }
                    } else {
                        g.drawImage(imageFondTitreTemps, 0,0,null);
                    }
                }
                super.paintComponent(g);
            }
        };
        this.titreTemps.setFont(new Font("Verdana", Font.BOLD, 12));
        this.titreTemps.setForeground(Color.WHITE);
        this.titreTemps.setHorizontalAlignment(SwingConstants.CENTER);
        this.titreTemps.setText("Temps");
        this.titreTemps.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        // With a title image the label stays non-opaque, so its background colour is never filled
        // and the image shows instead. Without one it becomes opaque with the theme colour and
        // border.
        if (ThemeManager.theme.imageFondPartieTitreMenu() == null) {
            this.titreTemps.setOpaque(true);
            this.titreTemps.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
        }
        panelTemps.add(this.titreTemps,BorderLayout.NORTH);

        this.labelTemps = new JLabel();
        this.labelTemps.setFont(new Font("Verdana", Font.BOLD, 18));
        this.labelTemps.setHorizontalAlignment(SwingConstants.LEADING);
        this.labelTemps.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/clock.gif")));
        this.labelTemps.setName("jl_chrono");
        panelTemps.add(this.labelTemps, BorderLayout.CENTER);

        // As the west component of BorderLayout, only the 120 px width is kept; the height
        // stretches to the strip's full 120.
        panelTemps.setPreferredSize(new Dimension(120, hauteurInfo));
        this.panelInfo.add(panelTemps, BorderLayout.WEST);



        //PANEL LISTE JOUEURS
        JPanel panelListeJoueurs = new JPanel(new BorderLayout());
        panelListeJoueurs.setOpaque(false);
        this.titreJoueurs = new JLabel() {
            public void paintComponent(Graphics g) {
                if (imageFondTitreJoueurs == null && ThemeManager.theme.imageFondPartieTitreMenu() != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isEtirable()) {
                        imageFondTitreJoueurs = GestionImage.scale(ThemeManager.theme.imageFondPartieTitreMenu().getImage(), this.getWidth(), this.getHeight());
                    } else {
                        imageFondTitreJoueurs = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                    }
                }
                if (imageFondTitreJoueurs != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isRepetable()) {
                        int w = getWidth();
                        int h = getHeight();
                        int largeurImage = imageFondTitreJoueurs.getWidth(null);
                        int hauteurImage = imageFondTitreJoueurs.getHeight(null);
                        for (int y=0; y < h; y += hauteurImage) {
                            for (int x=0; x < w; x += largeurImage) {
                                g.drawImage(imageFondTitreJoueurs, x, y, null);
                            }
                        }
                    } else {
                        g.drawImage(imageFondTitreJoueurs, 0,0,null);
                    }
                }
                super.paintComponent(g);
            }
        };
        this.titreJoueurs.setFont(new Font("Verdana", Font.BOLD, 12));
        this.titreJoueurs.setForeground(Color.WHITE);
        this.titreJoueurs.setHorizontalAlignment(SwingConstants.CENTER);
        this.titreJoueurs.setText("Liste des joueurs");
        this.titreJoueurs.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        if (ThemeManager.theme.imageFondPartieTitreMenu() == null) {
            this.titreJoueurs.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
            this.titreJoueurs.setOpaque(true);
        }
        panelListeJoueurs.add(this.titreJoueurs,BorderLayout.NORTH);

        // FlowLayout with a 10 px gap before, between and after the slots. Preferred width is 10 +
        // 6 x (75 + 10) = 520, which fits the 580 px centre left by a 1000 px strip after the 120
        // px clock and the 300 px status column.
        JPanel avatarsJoueurs = new JPanel(new FlowLayout(FlowLayout.CENTER,10,0));
        avatarsJoueurs.setOpaque(false);
        // Each avatar panel draws its own fixed index of the avatars field at paint time, so a new
        // array from chargerAvatars appears at the next repaint without rebuilding anything.
        this.avatarPanel1 = new JPanel() {
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(ToutEcran.this.avatars[0], 0,0,null);
            }
        };
        this.avatarPanel2 = new JPanel() {
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(ToutEcran.this.avatars[1], 0,0,null);
            }
        };
        this.avatarPanel3 = new JPanel() {
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(ToutEcran.this.avatars[2], 0,0,null);
            }
        };
        this.avatarPanel4 = new JPanel() {
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(ToutEcran.this.avatars[3], 0,0,null);
            }
        };
        this.avatarPanel5 = new JPanel() {
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(ToutEcran.this.avatars[4], 0,0,null);
            }
        };
        this.avatarPanel6 = new JPanel() {
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                g.drawImage(ToutEcran.this.avatars[5], 0,0,null);
            }
        };
        // Transparent so the information strip's background, colour or image, shows behind the
        // avatars.
        this.avatarPanel1.setOpaque(false);
        this.avatarPanel2.setOpaque(false);
        this.avatarPanel3.setOpaque(false);
        this.avatarPanel4.setOpaque(false);
        this.avatarPanel5.setOpaque(false);
        this.avatarPanel6.setOpaque(false);
        avatarPanel1.setLayout(new AbsoluteLayout());
        avatarPanel2.setLayout(new AbsoluteLayout());
        avatarPanel3.setLayout(new AbsoluteLayout());
        avatarPanel4.setLayout(new AbsoluteLayout());
        avatarPanel5.setLayout(new AbsoluteLayout());
        avatarPanel6.setLayout(new AbsoluteLayout());

        this.labelJoueur1 = new JLabel();
        this.labelJoueur1.setFont(new Font("Tahoma", Font.BOLD, 11));
        this.labelJoueur1.setHorizontalAlignment(SwingConstants.CENTER);
        this.labelJoueur1.setText("");
        // The name label fills the band from y 75 to 99 across the 75 px slot width and is drawn
        // over anything the avatar image puts in that band.
        avatarPanel1.add(labelJoueur1, new AbsoluteConstraints(0,75,75,24));
        avatarPanel1.setPreferredSize(new Dimension(75,100));

        this.labelJoueur2 = new JLabel();
        this.labelJoueur2.setFont(new Font("Tahoma", Font.BOLD, 11));
        this.labelJoueur2.setHorizontalAlignment(SwingConstants.CENTER);
        this.labelJoueur2.setText("");
        avatarPanel2.add(labelJoueur2, new AbsoluteConstraints(0,75,75,24));
        avatarPanel2.setPreferredSize(new Dimension(75,100));

        this.labelJoueur3 = new JLabel();
        this.labelJoueur3.setFont(new Font("Tahoma", Font.BOLD, 11));
        this.labelJoueur3.setHorizontalAlignment(SwingConstants.CENTER);
        this.labelJoueur3.setText("");
        avatarPanel3.add(labelJoueur3, new AbsoluteConstraints(0,75,75,24));
        avatarPanel3.setPreferredSize(new Dimension(75,100));

        this.labelJoueur4 = new JLabel();
        this.labelJoueur4.setFont(new Font("Tahoma", Font.BOLD, 11));
        this.labelJoueur4.setHorizontalAlignment(SwingConstants.CENTER);
        this.labelJoueur4.setText("");
        avatarPanel4.add(labelJoueur4, new AbsoluteConstraints(0,75,75,24));
        avatarPanel4.setPreferredSize(new Dimension(75,100));

        this.labelJoueur5 = new JLabel();
        this.labelJoueur5.setFont(new Font("Tahoma", Font.BOLD, 11));
        this.labelJoueur5.setHorizontalAlignment(SwingConstants.CENTER);
        this.labelJoueur5.setText("");
        avatarPanel5.add(labelJoueur5, new AbsoluteConstraints(0,75,75,24));
        avatarPanel5.setPreferredSize(new Dimension(75,100));

        this.labelJoueur6 = new JLabel();
        this.labelJoueur6.setFont(new Font("Tahoma", Font.BOLD, 11));
        this.labelJoueur6.setHorizontalAlignment(SwingConstants.CENTER);
        this.labelJoueur6.setText("");
        avatarPanel6.add(labelJoueur6, new AbsoluteConstraints(0,75,75,24));
        avatarPanel6.setPreferredSize(new Dimension(75,100));

        avatarsJoueurs.add(this.avatarPanel1);
        avatarsJoueurs.add(this.avatarPanel2);
        avatarsJoueurs.add(this.avatarPanel3);
        avatarsJoueurs.add(this.avatarPanel4);
        avatarsJoueurs.add(this.avatarPanel5);
        avatarsJoueurs.add(this.avatarPanel6);
        // If the slots need more width than the centre column has, the scroll pane lets the row
        // scroll instead of wrapping it.
        JScrollPane scroll = new JScrollPane(avatarsJoueurs);
         scroll.setBorder(null);
         // Both the scroll pane and its viewport must be non-opaque, or the viewport would paint
         // over the strip's background.
         scroll.setOpaque(false);
         scroll.getViewport().setOpaque(false);
        panelListeJoueurs.add(scroll, BorderLayout.CENTER);
        this.panelInfo.add(panelListeJoueurs, BorderLayout.CENTER);



        //PANEL STATUT PARTIE
        JPanel panelStatutPartie = new JPanel(new BorderLayout());
        this.labelStatutPartie = new JLabel() {
            public void paintComponent(Graphics g) {
                if (imageFondTitreStatut == null && ThemeManager.theme.imageFondPartieTitreMenu() != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isEtirable()) {
                        imageFondTitreStatut = GestionImage.scale(ThemeManager.theme.imageFondPartieTitreMenu().getImage(), this.getWidth(), this.getHeight());
                    } else {
                        imageFondTitreStatut = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                    }
                }
                if (imageFondTitreStatut != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isRepetable()) {
                        int w = getWidth();
                        int h = getHeight();
                        int largeurImage = imageFondTitreStatut.getWidth(null);
                        int hauteurImage = imageFondTitreStatut.getHeight(null);
                        for (int y=0; y < h; y += hauteurImage) {
                            for (int x=0; x < w; x += largeurImage) {
                                g.drawImage(imageFondTitreStatut, x, y, null);
                            }
                        }
                    } else {
                        g.drawImage(imageFondTitreStatut, 0,0,null);
                    }
                }
                super.paintComponent(g);
            }
        };
        this.labelStatutPartie.setFont(new Font("Verdana", Font.BOLD, 12));
        this.labelStatutPartie.setForeground(Color.WHITE);
        this.labelStatutPartie.setHorizontalAlignment(SwingConstants.CENTER);
        this.labelStatutPartie.setText("Statut de la partie");
        this.labelStatutPartie.setName("jl_statut_partie");
        this.labelStatutPartie.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        if (ThemeManager.theme.imageFondPartieTitreMenu() == null) {
            this.labelStatutPartie.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
            this.labelStatutPartie.setOpaque(true);
        }
        panelStatutPartie.add(this.labelStatutPartie,BorderLayout.NORTH);
        // Draws the menu image first and then lets the text pane paint its text over it. The pane
        // is non-opaque whenever an image exists, so super does not cover the image with a
        // background fill.
        this.textStatutPartie = new JTextPane() {
            
            public void paintComponent(Graphics g) {
                if (imageFondStatut == null && ThemeManager.theme.imageFondPartieMenu() != null) {
                    if (ThemeManager.theme.imageFondPartieMenu().isEtirable()) {
                        imageFondStatut = GestionImage.scale(ThemeManager.theme.imageFondPartieMenu().getImage(), this.getWidth(), this.getHeight());
                    } else {
                        imageFondStatut = ThemeManager.theme.imageFondPartieMenu().getImage();
                    }
                }
                if (imageFondStatut != null) {
                    if (ThemeManager.theme.imageFondPartieMenu().isRepetable()) {
                        int w = getWidth();
                        int h = getHeight();
                        int largeurImage = imageFondStatut.getWidth(null);
                        int hauteurImage = imageFondStatut.getHeight(null);
                        for (int y=0; y < h; y += hauteurImage) {
                            for (int x=0; x < w; x += largeurImage) {
                                g.drawImage(imageFondStatut, x, y, null);
                            }
                        }
                    } else {
                        g.drawImage(imageFondStatut, 0,0,null);
                    }
                }
                super.paintComponent(g);
            }

        };
        JScrollPane jScrollPaneMessages = new JScrollPane();
        LinesBorder bordure = new LinesBorder(Color.BLACK,1);
        bordure.setThickness(1, 7);
        bordure.setThickness(0, 3);
        bordure.setThickness(0, 1);
        bordure.setThickness(0, 5);
        jScrollPaneMessages.setBorder(bordure);
        jScrollPaneMessages.setOpaque(false);
        // Non-editable, so users cannot type into the status; content arrives only through code
        // using getTextStatutPartie.
        this.textStatutPartie.setEditable(false);
        this.textStatutPartie.setOpaque(false);
        // The opaque setting overrides the one just above, but only when the theme has no menu
        // image to paint.
        if (ThemeManager.theme.imageFondPartieMenu() == null) {
            this.textStatutPartie.setOpaque(true);
            this.textStatutPartie.setBackground(ThemeManager.theme.couleurFondPartieMenu());
        }
        jScrollPaneMessages.setViewportView(this.textStatutPartie);
        panelStatutPartie.add(jScrollPaneMessages, BorderLayout.CENTER);
        // East column of the strip: the 300 px width is kept and the height follows the strip.
        panelStatutPartie.setPreferredSize(new Dimension(300, hauteurInfo));
        this.panelInfo.add(panelStatutPartie, BorderLayout.EAST);

        // Full width at the top, hauteurInfo high. The grid starts margeInfo below it.
        this.add(this.panelInfo, new AbsoluteConstraints(0,0,this.largeur,hauteurInfo));


        // Empty BorderLayout containers sized to whole cells; other code fills them through
        // getPanelGrille and getPanelPlaquette.
        this.panelGrille = new JPanel(new BorderLayout());
        this.panelPlaquette = new JPanel(new BorderLayout());

        this.panelGrille.setOpaque(false);
        this.panelPlaquette.setOpaque(false);

        // Top of the plaquette: below the grid, then interVertical, the 16 px title row, and
        // interVertical again. Example: 5 + 120 + 402 + 10 + 16 = 553.
        int yPlaquette = margeInfo+hauteurInfo+hauteurGrille + (interVertical * 2) + hauteurTitre;

        // Example with largeur 1000, hauteur 754, a 16 x 4 grid and a 10 x 2 plaquette: grid at
        // (3, 125) sized 994 x 402, plaquette at (3, 553) sized 622 x 202.
        add(this.panelGrille, new AbsoluteConstraints(positionX, margeInfo+hauteurInfo, largeurGrille, hauteurGrille));
        add(this.panelPlaquette, new AbsoluteConstraints(margeGauche, yPlaquette, largeurPlaq, hauteurPlaq));


        // GridBagLayout with no weights, so the button block keeps its preferred size and sits
        // centred in its column. The gridy values 0, 2 and 3 with the default relative gridx give
        // three rows of two buttons; row 1 holds nothing and takes no space.
        JPanel panelBoutons = new JPanel(new GridBagLayout());
        panelBoutons.setOpaque(false);
        this.boutonValider = new JButton();
        this.boutonRevoirCoup = new JButton();
        this.boutonTrier = new JButton();
        this.boutonAfficheRegles = new JButton();
        this.boutonOptions = new JButton();
        this.boutonAide = new JButton();

        this.boutonValider.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/valider.png")));
        this.boutonValider.setToolTipText("Valider");
        this.boutonValider.setName("jb_valider");
        GridBagConstraints gridBagConstraints;
            // Default gridx is RELATIVE, so each button joins the right end of the row named by
            // gridy.
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridy = 0;
        panelBoutons.add(this.boutonValider, gridBagConstraints);

        this.boutonRevoirCoup.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/view_grid.png")));
        this.boutonRevoirCoup.setToolTipText("Visionner dernier coup");
        this.boutonRevoirCoup.setName("jb_revoir_coup");
        GridBagConstraints gridBagConstraints2;
            gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.gridy = 0;
        panelBoutons.add(this.boutonRevoirCoup, gridBagConstraints2);

        this.boutonTrier.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/trier.png")));
        this.boutonTrier.setToolTipText("Trier");
        this.boutonTrier.setName("jb_trier");
        GridBagConstraints gridBagConstraints3;
            gridBagConstraints3 = new GridBagConstraints();
            // The 5 px top and bottom insets on this middle row separate it from the rows above
            // and below.
            gridBagConstraints3.gridy = 2;
            gridBagConstraints3.insets = new Insets(5, 0, 5, 0);
        panelBoutons.add(this.boutonTrier, gridBagConstraints3);

        this.boutonAfficheRegles.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/rules.png")));
        this.boutonAfficheRegles.setToolTipText("Règles");
        this.boutonAfficheRegles.setName("jb_regles");
        GridBagConstraints gridBagConstraints4;
            gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.gridy = 2;
            gridBagConstraints4.insets = new Insets(5, 0, 5, 0);
        panelBoutons.add(this.boutonAfficheRegles, gridBagConstraints4);

        this.boutonOptions.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/options.png")));
        this.boutonOptions.setToolTipText("Options");
        this.boutonOptions.setName("jb_options");
        GridBagConstraints gridBagConstraints5;
            gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridy = 3;
        panelBoutons.add(this.boutonOptions, gridBagConstraints5);

        this.boutonAide.setIcon(new ImageIcon(getClass().getResource("/cylenor/images/icones/help2.png")));
        this.boutonAide.setToolTipText("Aide");
        this.boutonAide.setName("jb_aide");
        GridBagConstraints gridBagConstraints6;
            gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridy = 3;
        panelBoutons.add(this.boutonAide, gridBagConstraints6);


        // The button column starts interHorizontal after the plaquette. Its width largeurBoutons
        // also positions the chat. Example: x = 3 + 622 + 10 = 635.
        this.add(panelBoutons, new AbsoluteConstraints(margeGauche + largeurPlaq + interHorizontal, yPlaquette, largeurBoutons, hauteurPlaq));



        // Title above the plaquette; placed in the constructor's final section together with the
        // chat title.
        this.titrePlaquette = new JLabel() {
            public void paintComponent(Graphics g) {
                if (imageFondTitrePlaquette == null && ThemeManager.theme.imageFondPartieTitreMenu() != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isEtirable()) {
                        imageFondTitrePlaquette = GestionImage.scale(ThemeManager.theme.imageFondPartieTitreMenu().getImage(), this.getWidth(), this.getHeight());
                    } else {
                        imageFondTitrePlaquette = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                    }
                }
                if (imageFondTitrePlaquette != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isRepetable()) {
                        int w = getWidth();
                        int h = getHeight();
                        int largeurImage = imageFondTitrePlaquette.getWidth(null);
                        int hauteurImage = imageFondTitrePlaquette.getHeight(null);
                        for (int y=0; y < h; y += hauteurImage) {
                            for (int x=0; x < w; x += largeurImage) {
                                g.drawImage(imageFondTitrePlaquette, x, y, null);
                            }
                        }
                    } else {
                        g.drawImage(imageFondTitrePlaquette, 0,0,null);
                    }
                }
                super.paintComponent(g);
            }
        };
        this.titrePlaquette.setFont(new Font("Verdana", Font.BOLD, 12));
        this.titrePlaquette.setForeground(Color.WHITE);
        this.titrePlaquette.setHorizontalAlignment(SwingConstants.CENTER);
        this.titrePlaquette.setText("Plaquette");
        this.titrePlaquette.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        if (ThemeManager.theme.imageFondPartieTitreMenu() == null) {
            this.titrePlaquette.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
            this.titrePlaquette.setOpaque(true);
        }

        // Title above the chat; shares the title row with the plaquette title.
        this.titreTchat = new JLabel() {
            public void paintComponent(Graphics g) {
                if (imageFondTitreTchat == null && ThemeManager.theme.imageFondPartieTitreMenu() != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isEtirable()) {
                        imageFondTitreTchat = GestionImage.scale(ThemeManager.theme.imageFondPartieTitreMenu().getImage(), this.getWidth(), this.getHeight());
                    } else {
                        imageFondTitreTchat = ThemeManager.theme.imageFondPartieTitreMenu().getImage();
                    }
                }
                if (imageFondTitreTchat != null) {
                    if (ThemeManager.theme.imageFondPartieTitreMenu().isRepetable()) {
                        int w = getWidth();
                        int h = getHeight();
                        int largeurImage = imageFondTitreTchat.getWidth(null);
                        int hauteurImage = imageFondTitreTchat.getHeight(null);
                        for (int y=0; y < h; y += hauteurImage) {
                            for (int x=0; x < w; x += largeurImage) {
                                g.drawImage(imageFondTitreTchat, x, y, null);
                            }
                        }
                    } else {
                        g.drawImage(imageFondTitreTchat, 0,0,null);
                    }
                }
                super.paintComponent(g);
            }
        };
        this.titreTchat.setFont(new Font("Verdana", Font.BOLD, 12));
        this.titreTchat.setForeground(Color.WHITE);
        this.titreTchat.setHorizontalAlignment(SwingConstants.CENTER);
        this.titreTchat.setText("Tchat");
        this.titreTchat.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        if (ThemeManager.theme.imageFondPartieTitreMenu() == null) {
            this.titreTchat.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
            this.titreTchat.setOpaque(true);
        }

        // Empty container for the chat, sized in the constructor's final section; other code fills
        // it through getConteneurTchat.
        this.conteneurTchat = new JPanel(new BorderLayout());
        this.conteneurTchat.setOpaque(false);

        // The chat takes the width left over after the margeGauche edge on both sides, the
        // plaquette, the largeurBoutons-wide button column and an interHorizontal gap on each side
        // of that column. Example: 1000 - (6 + 622 + 20 + 100) = 252. It goes negative if
        // nbColonnesPlaquette leaves too little room.
        int largeurTchat = this.largeur - (margeGauche * 2 + largeurPlaq + interHorizontal * 2 + largeurBoutons);

        // The title row starts interVertical below the grid and ends interVertical above the
        // plaquette. Example: 553 - 16 - 5 = 532, and the grid ends at 125 + 402 = 527.
        this.add(this.titrePlaquette, new AbsoluteConstraints(margeGauche, yPlaquette - hauteurTitre - interVertical, largeurPlaq, hauteurTitre));
        this.add(this.titreTchat, new AbsoluteConstraints(margeGauche + largeurPlaq + largeurBoutons + interHorizontal * 2, yPlaquette - hauteurTitre - interVertical, largeurTchat, hauteurTitre));
        // Same x and width as the chat title. Example: x = 3 + 622 + 100 + 20 = 745, ending at
        // 997, which leaves the margeGauche margin on the right.
        this.add(this.conteneurTchat, new AbsoluteConstraints(margeGauche + largeurPlaq + largeurBoutons + interHorizontal * 2, yPlaquette, largeurTchat, hauteurPlaq));



        // No size is given in its constraints, so AbsoluteLayout uses the 1000 x 1000 preferred
        // size, placed at the origin.
        this.layeredPane = new JLayeredPane();
        this.layeredPane.setPreferredSize(new Dimension(1000,1000));
        // Added last, so it lies beneath every other child of this panel in painting order.
        this.add(this.layeredPane, new AbsoluteConstraints(0,0));

    }

    /**
     * Cell width in pixels, largeur / nbColonnesGrille. Example: 1000 / 16 gives 62.
     */
    public int getLargeur_rect() {
        return largeurRect;
    }

    /**
     * Cell height in pixels shared by grid and plaquette rows. Example: 600 / 6 gives 100.
     */
    public int getHauteur_rect() {
        return hauteurRect;
    }

    /**
     * Container whose size is exactly the grid's cells plus 1 px on each side.
     */
    public JPanel getPanelGrille() {
        return panelGrille;
    }

    /**
     * Container sized to the plaquette's cells plus 1 px on each side, placed below the plaquette
     * title.
     */
    public JPanel getPanelPlaquette() {
        return panelPlaquette;
    }

    /**
     * No action is attached in this class; callers add their own listeners.
     */
    public JButton getBoutonValider() {
        return boutonValider;
    }

    /**
     * Returns boutonTrier, the button with the Trier tooltip.
     */
    public JButton getBoutonPlaquette() {
        return boutonTrier;
    }

    public JButton getBoutonAfficheRegles() {
        return boutonAfficheRegles;
    }

    /**
     * Returns the status title label, not the text pane; the text pane comes from
     * getTextStatutPartie.
     */
    public JLabel getLabelStatutPartie() {
        return labelStatutPartie;
    }

    /**
     * Empty container to the right of the button column; its width is what is left of largeur.
     */
    public JPanel getConteneurTchat() {
        return conteneurTchat;
    }

    public JButton getBoutonOptions() {
        return boutonOptions;
    }

    /**
     * Panel drawing avatars[0]. The next five getters return the panels drawing indexes 1 to 5, in
     * the order they appear in the player list.
     */
    public JPanel getAvatarPanel1() {
        return avatarPanel1;
    }

    public JPanel getAvatarPanel2() {
        return avatarPanel2;
    }

    public JPanel getAvatarPanel3() {
        return avatarPanel3;
    }

    public JPanel getAvatarPanel4() {
        return avatarPanel4;
    }

    public JPanel getAvatarPanel5() {
        return avatarPanel5;
    }

    public JPanel getAvatarPanel6() {
        return avatarPanel6;
    }

    /**
     * Name label of the first slot; starts with empty text. The following getters return those of
     * slots 2 to 6.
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
     * Replaces the array reference only and calls no repaint, so the new images appear when the
     * avatar panels next paint. The new array must also hold at least six images.
     */
    public void chargerAvatars(Image[] avatars) {
        this.avatars = avatars;
    }

    public JTextPane getTextStatutPartie() {
        return textStatutPartie;
    }

    /**
     * The whole top strip, including clock, player list and status.
     */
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
     * Starts with the clock icon and no text; callers set the time text.
     */
    public JLabel getLabelTemps() {
        return labelTemps;
    }

    /**
     * A method of this class, not of Component, since a JPanel has no window listeners. It acts
     * only when fenetre is a JFrame, and the listener is attached later on the event dispatch
     * thread, after this call returns.
     */
    public void addWindowListener(WindowListener windowListener) {
        if (this.fenetre instanceof JFrame) {
            SwingUtilities.invokeLater(
                    new Runnable() {

                        public void run() {
                            ((JFrame) fenetre).addWindowListener(windowListener);
                        }
                    }
            );
        }
    }

    /**
     * Only a JFrame gets the title, queued on the event dispatch thread; other fenetre types
     * ignore it.
     */
    public void setTitle(String title) {
        if (this.fenetre instanceof JFrame) {
            SwingUtilities.invokeLater(
                    new Runnable() {

                        public void run() {
                            ((JFrame) fenetre).setTitle(title);
                        }
                    }
            );
        }
    }

    /**
     * Shows the window later on the event dispatch thread. A JFrame is tested first; a
     * PartiesOnglets is shown the same way, and any other type is left alone.
     */
    public void ouvrir() {
        if (this.fenetre instanceof JFrame) {
            SwingUtilities.invokeLater(
                    new Runnable() {

                        public void run() {
                            ((JFrame) fenetre).setVisible(true);
                        }
                    }
            );
            // Stops here so a JFrame is never run through the PartiesOnglets branch as well.
            return;
        }
        if (this.fenetre instanceof PartiesOnglets) {
            SwingUtilities.invokeLater(
                    new Runnable() {

                        public void run() {
                            ((PartiesOnglets) fenetre).setVisible(true);
                        }
                    }
            );
        }
    }

    public void fermer() {
        if (this.fenetre instanceof PartiesOnglets) {
            SwingUtilities.invokeLater(
                    new Runnable() {

                        public void run() {
                            PartiesOnglets f = (PartiesOnglets) fenetre;
                        }
                    }
            );
            return;
        }
        // For a JFrame the window is disposed later on the event dispatch thread, so it is still
        // open when fermer returns.
        if (this.fenetre instanceof JFrame) {
            SwingUtilities.invokeLater(
                    new Runnable() {

                        public void run() {
                            ((JFrame) fenetre).dispose();
                        }
                    }
            );
        }
    }

    /**
     * Returns the layered pane placed at the origin in the constructor, not the layered pane of
     * the enclosing window.
     */
    public JLayeredPane getLayeredPane() {
        return layeredPane;
    }



}
