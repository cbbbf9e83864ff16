/*
 * Dialog where the player picks tokens from a rack to exchange: the rack's tokens sit in the left
 * list, the chosen ones in the right, and four buttons move selected or all tokens between them.
 * Every move ends in majListes, which re-sorts both lists by letter and refreshes the two JLists
 * so displayed rows match list positions. Valider sets valide and hides the dialog, while Annuler
 * and the title-bar close leave valide false. The panel background comes from the current theme,
 * either as a flat colour or as an image drawn once, stretched or tiled.
 */
package cylenor.ihm;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;

import cylenor.Fonctions;
import cylenor.GestionImage;
import cylenor.Jeton;
import cylenor.Plaquette;
import cylenor.ThemeManager;
import cylenor.ihm.lobby.Lobby;

public class Echange extends javax.swing.JDialog
{
    /**
     * Set to true only by Valider; it stays false if the dialog is cancelled or closed, which
     * tells whether jetonsEchange should be acted on.
     */
    boolean valide;

    /**
     * Tokens still on the rack side, kept sorted by lettre; majListes replaces this list with a
     * new ArrayList after each move, so a reference taken earlier goes stale.
     */
    ArrayList <Jeton> jetons;
   
    /**
     * Tokens chosen for exchange, also sorted by lettre and replaced by majListes after each move.
     */
    ArrayList <Jeton> jetonsEchange;
    
    /**
     * Cached background image; left null here for a stretchable image so the first paint can scale
     * it to the panel's real size.
     */
    Image imageFond;
    
    public Echange(java.awt.Frame parent, boolean modal, Plaquette plaquette)
    {
        super(parent, modal);
        valide = false;
        
        if (ThemeManager.theme.imageFondPartieMenu() != null && !ThemeManager.theme.imageFondPartieMenu().isEtirable())
        {
            imageFond = ThemeManager.theme.imageFondPartieMenu().getImage();
        }
        
        // The buttons below only move elements between this list, taken from plaquette.copie(),
        // and jetonsEchange.
        jetons = plaquette.copie().tab_jetons;
        
        jetonsEchange = new ArrayList();
        
        if (Lobby.estJava16)
        {
            // Java 1.6 features are loaded by reflection so the class is only needed on that runtime
            try
            {
                cylenor.FonctionnalitesJava16 fonctionnalites = (cylenor.FonctionnalitesJava16)Class.forName("cylenor.java16.Utilities").newInstance();
                fonctionnalites.setJdialogIcon(this, Fonctions.getImage("images/icones/ico64.png"));
            }
            catch (Exception e)
            {

            }
        }

        // Must run before the panel and list calls below, which use the components it creates.
        initComponents();
        
        // Without a theme image the panel is made opaque so super.paintComponent fills it with the
        // theme colour; with an image it stays non-opaque so that fill does not cover the image.
        if (ThemeManager.theme.imageFondPartieMenu() == null)
        {
            panelFond.setBackground(ThemeManager.theme.couleurFondPartieMenu());
            panelFond.setOpaque(true);
        }

        listeJetons.setListData(jetons.toArray());
        majListes();

        // Overrides the size chosen by pack() at the end of initComponents.
        setSize(new Dimension(420,300));
        
        boutonAjouter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                int []nums = listeJetons.getSelectedIndices();
                
                // Indices are walked from highest to lowest so each removal leaves the smaller
                // indices still valid; for a selection {1, 3}, index 3 is removed first and index
                // 1 still names the same token. This works because majListes keeps jetons in the
                // same order as listeJetons's rows.
                for (int i = nums.length - 1; i >= 0; i--)
                {
                    int numJeton = nums[i];
                    
                    jetonsEchange.add(jetons.get(numJeton));

                    jetons.remove(numJeton);

                    // When MotmyIHM.drapeauContinu is nonzero the loop stops after one token.
                    if (MotmyIHM.drapeauContinu != 0){break;}
                }
                
                majListes();
            }
        });
        
        boutonAjouterTout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                // Walking back from the last element means remove(i) never shifts an element still
                // to be visited.
                for (int i = jetons.size() - 1; i >= 0; i--)
                {
                    jetonsEchange.add(jetons.get(i));

                    jetons.remove(i);

                    if (MotmyIHM.drapeauContinu != 0){break;}
                }
                
                majListes();
            }
        });
        
        boutonRetirer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                int []nums = listeEchange.getSelectedIndices();
                
                // Same reverse walk as the add button, applied to listeEchange's selection;
                // returned tokens are appended to jetons and put back in letter order by
                // majListes.
                for (int i = nums.length - 1; i >= 0; i--)
                {
                    
                    int numJeton = nums[i];
                    
                    jetons.add(jetonsEchange.get(numJeton));

                    jetonsEchange.remove(numJeton);


                    if (MotmyIHM.drapeauContinu != 0){break;}
                }
                
                majListes();
            }
        });
        
        boutonRetirerTout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                for (int i = jetonsEchange.size() - 1; i >= 0; i--)
                {
                    jetons.add(jetonsEchange.get(i));

                    jetonsEchange.remove(i);

                    if (MotmyIHM.drapeauContinu != 0){break;}
                }
                
                majListes();
            }
        });
        
        boutonValider.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                // Only hides the dialog, so valide and both lists can still be read afterwards.
                valide = true;

                setVisible(false);
            }
        });
        
        boutonAnnuler.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent evt) {

                setVisible(false);
            }
        });
        
        repaint();
        
    }
    
    /**
     * Sorts both lists by the tokens' lettre and pushes them into the JLists. subList(0, size)
     * spans the whole list, and Collections.sort on it sorts the backing list in place; each
     * sorted view is then copied into a new ArrayList that replaces the field.
     */
    void majListes()
    {
        java.util.List <Jeton> sousListeEchange = jetonsEchange.subList(0,jetonsEchange.size());
        java.util.List <Jeton> sousListeJetons = jetons.subList(0,jetons.size());

        java.util.Comparator c = new java.util.Comparator<Jeton>()
        {
            public int compare(Jeton s, Jeton t)
            {
                // A token with a null lettre would make compareTo throw here.
                return s.lettre.compareTo(t.lettre);
            }
        };

        Collections.sort(sousListeEchange, c);
        jetonsEchange = new ArrayList(sousListeEchange);

        Collections.sort(sousListeJetons, c);
        jetons = new ArrayList(sousListeJetons);

        // Refreshing from the sorted lists keeps JList rows and list indices aligned, which the
        // move buttons rely on.
        listeJetons.setListData(jetons.toArray());
        listeEchange.setListData(jetonsEchange.toArray());
    }
    
    private void initComponents() {
        // Paints the theme background itself, then lets super.paintComponent draw the rest.
        panelFond = new javax.swing.JPanel() {
            protected void paintComponent(Graphics g) {
                
                int flagcont = MotmyIHM.drapeauContinu;
                
                // A stretchable image is scaled here on first paint, when getWidth and getHeight
                // hold the laid-out size; the result is cached in imageFond, so later resizes keep
                // that first scale.
                if ((imageFond == null) && (ThemeManager.theme.imageFondPartieMenu() != null))
                {
                    if (ThemeManager.theme.imageFondPartieMenu().isEtirable())
                    {
                        imageFond = GestionImage.scale(ThemeManager.theme.imageFondPartieMenu().getImage(), getWidth(), getHeight());
                        // flagcont is read once at the start of the paint; when nonzero, the
                        // unscaled image replaces the scaled one.
                        if (flagcont != 0){imageFond = ThemeManager.theme.imageFondPartieMenu().getImage(); }
                    }
                    else
                    {
                        imageFond = ThemeManager.theme.imageFondPartieMenu().getImage();
                    }
                }
                
                if (imageFond != null)
                {
                    if (ThemeManager.theme.imageFondPartieMenu().isRepetable())
                    {
                        int largeur = getWidth();
                        int hauteur = getHeight();
                        
                        int largimg = imageFond.getWidth(null);
                        int hautimg = imageFond.getHeight(null);
                        
                        // Tiles from the top-left corner in steps of the image's own size; a
                        // 420-pixel-wide panel with a 100-pixel image gets columns at x = 0, 100,
                        // 200, 300 and 400, the last one clipped.
                        for (int y = 0; y < hauteur; y+=hautimg)
                        {
                            for (int x = 0; x < largeur; x+=largimg)
                            {
                                g.drawImage(imageFond, x, y, null);
                                if (flagcont != 0){break;}
                            }
                            if (flagcont != 0){break;}
                        }
                        // With flagcont nonzero the loops stop after the first tile and the image
                        // is drawn once more at the origin.
                        if (flagcont != 0){g.drawImage(imageFond, 0,0, null);}
                    }
                    else
                    {
                        g.drawImage(imageFond, 0,0, null);
                    }
                }
                
                super.paintComponent(g);
            }
        };
        panelListes = new javax.swing.JPanel();
        scrollEchange = new javax.swing.JScrollPane();
        listeEchange = new javax.swing.JList();
        scrollJetons = new javax.swing.JScrollPane();
        listeJetons = new javax.swing.JList();
        boutonRetirerTout = new javax.swing.JButton();
        boutonAjouter = new javax.swing.JButton();
        boutonAjouterTout = new javax.swing.JButton();
        boutonRetirer = new javax.swing.JButton();
        labelListe = new javax.swing.JLabel();
        labelListeEchange = new javax.swing.JLabel();
        boutonAnnuler = new javax.swing.JButton();
        boutonValider = new javax.swing.JButton();

        // A title-bar close disposes the dialog without touching valide.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // AbsoluteLayout puts each component at the fixed pixel position in its constraints, with
        // -1 meaning the preferred size, so widgets do not move when the dialog is resized.
        panelFond.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        panelFond.setOpaque(false);

        panelListes.setOpaque(false);
        panelListes.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        scrollEchange.setViewportView(listeEchange);

        panelListes.add(scrollEchange, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 40, 100, 130));

        scrollJetons.setViewportView(listeJetons);

        panelListes.add(scrollJetons, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 100, 130));

        // The move buttons share column x = 140 between the rack list at x = 20 and the exchange
        // list at x = 210, top to bottom: >, >>, <, <<.
        boutonRetirerTout.setText("<<");
        panelListes.add(boutonRetirerTout, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 140, 50, -1));

        boutonAjouter.setText(">");
        panelListes.add(boutonAjouter, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 50, 50, -1));

        boutonAjouterTout.setText(">>");
        panelListes.add(boutonAjouterTout, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 80, 50, -1));

        boutonRetirer.setText("<");
        panelListes.add(boutonRetirer, new org.netbeans.lib.awtextra.AbsoluteConstraints(140, 110, 50, -1));

        labelListe.setText("Liste :");
        panelListes.add(labelListe, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, -1));

        labelListeEchange.setText("Liste à échanger");
        panelListes.add(labelListeEchange, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 10, -1, -1));

        panelFond.add(panelListes, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 30, -1, -1));

        boutonAnnuler.setText("Annuler");
        boutonAnnuler.setPreferredSize(new java.awt.Dimension(70, 23));
        panelFond.add(boutonAnnuler, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 220, 100, -1));

        boutonValider.setText("Valider");
        boutonValider.setPreferredSize(new java.awt.Dimension(70, 23));
        panelFond.add(boutonValider, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 220, 100, -1));

        getContentPane().add(panelFond, java.awt.BorderLayout.CENTER);

        pack();
    }

    private javax.swing.JButton boutonAjouter;
    private javax.swing.JButton boutonAjouterTout;
    private javax.swing.JButton boutonAnnuler;
    private javax.swing.JButton boutonRetirer;
    private javax.swing.JButton boutonRetirerTout;
    private javax.swing.JButton boutonValider;
    private javax.swing.JLabel labelListe;
    private javax.swing.JLabel labelListeEchange;
    private javax.swing.JList listeEchange;
    private javax.swing.JList listeJetons;
    private javax.swing.JPanel panelFond;
    private javax.swing.JPanel panelListes;
    private javax.swing.JScrollPane scrollEchange;
    private javax.swing.JScrollPane scrollJetons;
    
    /**
     * Renders the component and its children into an opaque RGB image of the component's current
     * size; returns null for a null component.
     */
    public java.awt.image.BufferedImage getImageBuf(java.awt.Component component)
    {
        if (component == null){return null;}
        
        int largeur = component.getWidth();
        int hauteur = component.getHeight();
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(largeur, hauteur, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g2 = image.createGraphics();
        component.paintAll (g2);
        g2.dispose();
        
        return image;
    }
    
    /**
     * Returns a new ARGB image of w by h holding srcImg stretched with bilinear interpolation; the
     * source's aspect ratio is not kept.
     */
    public static Image scale(Image srcImg, int w, int h)
    {
        BufferedImage buf = new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
        
        Graphics2D g2 = buf.createGraphics();
        
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION
        ,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        
        g2.drawImage(srcImg, 0, 0, w, h, null);
        g2.dispose();
	
        return buf; 
    }
    
    /**
     * Same scaling as scale, but typed as BufferedImage so callers get pixel access without a
     * cast.
     */
    public static java.awt.image.BufferedImage scaleBuff(Image srcImg, int w, int h)
    {
        BufferedImage buf = new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
        
        Graphics2D g2 = buf.createGraphics();
        
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION
        ,RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        
        g2.drawImage(srcImg, 0, 0, w, h, null);
        g2.dispose();
	
        return buf;
    }
}
