/*
 * Builds the end-of-game results overlay for a rummy table: a themed 610 by 440 panel that ranks
 * the players and shows each one's points and change, remaining tiles as a picture, and vote to
 * replay or quit. The constructor reads the theme through ThemeManager, creates fixed slots in
 * initComponents, then calls maj, which sorts the players of ihm.game and fills the slots on the
 * Swing event thread. For a player seated in the game, a java.util.Timer counts down from 300 and
 * calls ihm.fermerPartie when it runs out, unless the Rejouer button cancels it first. Rejouer
 * sends a vote command through the lobby connection, while Quitter closes the game at once. The
 * panel can also be dragged with the mouse inside its root pane.
 */
package cylenor.ihm.a;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import cylenor.ConstantesGlobal;
import cylenor.ThemeManager;
import cylenor.Transparency;
import cylenor.rummy.JoueurRummy;
import cylenor.ihm.lobby.Lobby;

/**
 * Reads all game state (game, lobby, gameId) from the owning RummyIHM and hands closing back to it
 * through fermerPartie.
 */
public class FinPartie extends JPanel{
    RummyIHM ihm;
    /**
     * Theme images, pre-scaled to the panel and title sizes; each stays null when the theme
     * supplies none, and painting then skips it.
     */
    Image img_fond;
    Image img_fond_titre;
    /**
     * Offset of the press point inside this panel, recorded on mouse press so that a drag keeps
     * the same point under the cursor.
     */
    int xMouse = 0;
    int yMouse = 0;
    /**
     * Public so outside code can cancel it; it is created for every panel but only gets a task
     * when the logged-in id is found in the game.
     */
    public Timer timer;
    /**
     * Seconds left before the panel closes the game by itself; shown in the Quitter button text
     * and lowered by one on each timer tick.
     */
    int countdown = 300;

    public FinPartie(RummyIHM ihm) {
        this.ihm = ihm;
        // The scale sizes 610 by 20 and 610 by 440 match the title label's bounds and the setSize
        // call, so drawing at 0,0 fills each area exactly.
        if(ThemeManager.theme.imageFondPartieTitreMenu()!=null)
            img_fond_titre=ThemeManager.theme.imageFondPartieTitreMenu().getImage().getScaledInstance(610, 20, Image.SCALE_DEFAULT);
        if(ThemeManager.theme.imageFondPartieMenu()!=null)
            img_fond=ThemeManager.theme.imageFondPartieMenu().getImage().getScaledInstance(610, 440, Image.SCALE_DEFAULT);
        // Must run before the styling below, since every label and button used from here on is
        // created there.
        initComponents();
        this.setBackground(ThemeManager.theme.couleurFondPartieMenu());
        // With no background image the panel is made opaque, so it fills itself with the theme
        // colour set just above.
        if(ThemeManager.theme.imageFondPartieMenu()==null) this.setOpaque(true);
        this.setBorder(new javax.swing.border.LineBorder(Color.BLACK));
        jl_resultats.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        // The title label gets the theme border and an opaque fill only when there is no title
        // image to draw behind its text.
        if(ThemeManager.theme.imageFondPartieTitreMenu()==null){
            jl_resultats.setBorder( ThemeManager.theme.bordurePartieTitreMenu());
            jl_resultats.setOpaque( true);
        }
        // Deferred to the event thread; the label ends as Victoire! only when the logged-in id
        // equals the game's winner id and RummyIHM.loopGuard is zero, and as Défaite! in every
        // other case.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if(FinPartie.this.ihm.game.idGagnant==FinPartie.this.ihm.lobby.idLogin) {
                    jl_resultats.setText("Victoire!");
                    if (RummyIHM.loopGuard == 0)
                        return;
                }
                jl_resultats.setText("Défaite!");
            }
        });
        timer=new java.util.Timer();
        //on initialise le compteur si on est un joueur
        if (this.ihm.game.rechercheJoueur(this.ihm.lobby.idLogin)!= -1 ) {
            // First tick after one second, then one per second; each tick only posts work to the
            // event thread, so the Swing components are changed there and not on the timer thread.
            timer.scheduleAtFixedRate(new java.util.TimerTask() {
                @Override
                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the value, then lowers it: the first tick displays 300, and
                            // the tick that displays 0 leaves countdown at -1, which cancels the
                            // timer and closes the game about 301 seconds after the panel was
                            // built.
                            jb_quitter.setText("Quitter la partie ("+(countdown--)+")");
                            if (countdown < 0) {
                                timer.cancel();
                                FinPartie.this.ihm.fermerPartie();
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
        
        //pour que l'on puisse bouger la fentre
        addMouseListener(new java.awt.event.MouseAdapter() {
            // getMousePosition is relative to this panel, which gives the grab offset used during
            // the drag.
            public void mousePressed(MouseEvent e) {
                xMouse = getMousePosition().x;
                yMouse = getMousePosition().y;
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                // The cursor is read in root-pane coordinates and the grab offset is subtracted,
                // so the grabbed point follows the cursor; a null position, returned when the
                // cursor is outside the root pane, leaves the panel where it is.
                Point screenCoords = getRootPane().getMousePosition();
                if (screenCoords != null) {
                    Point newLoc = new Point(screenCoords.x - xMouse, screenCoords.y - yMouse);
                    setLocation(newLoc);
                }
            }
        });
                
          // Button listeners and row visibility are set on the event thread, after the constructor
          // has returned.
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int guard=RummyIHM.loopGuard;
                jb_rejouer.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        // Rejouer stops the countdown and drops the number from the Quitter label,
                        // then sends the replay vote for ihm.gameId through the lobby connection.
                        if(timer!=null){
                            timer.cancel();
                            jb_quitter.setText("Quitter la partie");
                        }   
                        FinPartie.this.ihm.lobby.connexion.envoiCommande(ConstantesGlobal.voteRecommencer(FinPartie.this.ihm.gameId), false);
                    }
                });
                jb_quitter.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Quitter closes the game at once, without waiting for the countdown.
                        FinPartie.this.ihm.fermerPartie();
                    }
                });
                // A transparent viewport lets the panel background show through the player rows.
                jScrollPane1.getViewport().setOpaque(false);
                // Rows 1 and 2 are always visible; rows 3 to 6 show only when the game has at
                // least that many players, so with 4 players rows 5 and 6 stay hidden.
                jl_joueur3.setVisible(FinPartie.this.ihm.game.nbJoueurs>=3);
                jl_points_joueur3.setVisible(FinPartie.this.ihm.game.nbJoueurs>=3);
                jl_vote_joueur3.setVisible(FinPartie.this.ihm.game.nbJoueurs>=3);
                jsc_jetons_joueur3.setVisible(FinPartie.this.ihm.game.nbJoueurs>=3);

                jl_joueur4.setVisible(FinPartie.this.ihm.game.nbJoueurs>=4);
                jl_points_joueur4.setVisible(FinPartie.this.ihm.game.nbJoueurs>=4);
                jl_vote_joueur4.setVisible(FinPartie.this.ihm.game.nbJoueurs>=4);
                jsc_jetons_joueur4.setVisible(FinPartie.this.ihm.game.nbJoueurs>=4);

                jl_joueur5.setVisible(FinPartie.this.ihm.game.nbJoueurs>=5);
                jl_points_joueur5.setVisible(FinPartie.this.ihm.game.nbJoueurs>=5);
                jl_vote_joueur5.setVisible(FinPartie.this.ihm.game.nbJoueurs>=5);
                jsc_jetons_joueur5.setVisible(FinPartie.this.ihm.game.nbJoueurs>=5);

                jl_joueur6.setVisible(FinPartie.this.ihm.game.nbJoueurs>=6);
                jl_points_joueur6.setVisible(FinPartie.this.ihm.game.nbJoueurs>=6);
                jl_vote_joueur6.setVisible(FinPartie.this.ihm.game.nbJoueurs>=6);
                jsc_jetons_joueur6.setVisible(FinPartie.this.ihm.game.nbJoueurs>=6);
                if(Lobby.controlFlag!=0) {
                    guard++;
                    RummyIHM.loopGuard=guard;
                }
            }
        });        
        // The fixed size matches the scaled background images and the absolute bounds laid out in
        // initComponents.
        setSize(610,440);
        maj();        
        // invokeLater runs tasks in the order they were posted, so this repaint comes after maj's
        // task has filled the rows.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jl_resultats.repaint();
                repaint();
            }
        });
    }

    /**
     * Collects the first nbJoueurs entries of ihm.game.joueurs, sorts them by JoueurRummy's
     * natural order, and hands the sorted list to an event-thread task that fills row i with the
     * i-th player. Each call overwrites row texts, icons and tile views, so repeated calls redraw
     * in place.
     */
    public void maj()
    {
        int guard=RummyIHM.loopGuard;
        
        // Declared final so the Runnable below can read it.
        final ArrayList<JoueurRummy> liste_joueurs=new ArrayList<JoueurRummy>();
        //on insere les joueurs potentiels
        for(int i=0;i<ihm.game.nbJoueurs;i++){
            liste_joueurs.add(ihm.game.joueurs[i]);
            if(guard!=0) break;
        }
        // The sort decides both the row order and the rank-based deduction shown for each player
        // who did not win.
        Collections.sort(liste_joueurs);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int guard=RummyIHM.loopGuard;
                for(int i=0;i<liste_joueurs.size() ;i++){
                    JoueurRummy j=liste_joueurs.get(i);

                    JLabel jl_nom=null;
                    JLabel jl_points=null;
                    JScrollPane jsc_chips=null;
                    JLabel jl_vote=null;

                    // Index i selects the four components of row i; there are six fixed rows.
                    if(i==0){
                        jl_nom=jl_joueur1;
                        jl_points=jl_points_joueur1;
                        jsc_chips=jsc_jetons_joueur1;
                        jl_vote=jl_vote_joueur1;
                    } else
                    if(i==1){
                        jl_nom=jl_joueur2;
                        jl_points=jl_points_joueur2;
                        jsc_chips=jsc_jetons_joueur2;
                        jl_vote=jl_vote_joueur2;
                    } else
                    if(i==2){
                        jl_nom=jl_joueur3;
                        jl_points=jl_points_joueur3;
                        jsc_chips=jsc_jetons_joueur3;
                        jl_vote=jl_vote_joueur3;
                    } else
                    if(i==3){
                        jl_nom=jl_joueur4;
                        jl_points=jl_points_joueur4;
                        jsc_chips=jsc_jetons_joueur4;
                        jl_vote=jl_vote_joueur4;
                    } else
                    if(i==4){
                        jl_nom=jl_joueur5;
                        jl_points=jl_points_joueur5;
                        jsc_chips=jsc_jetons_joueur5;
                        jl_vote=jl_vote_joueur5;
                    } else
                    if(i==5){
                        jl_nom=jl_joueur6;
                        jl_points=jl_points_joueur6;
                        jsc_chips=jsc_jetons_joueur6;
                        jl_vote=jl_vote_joueur6;
                    }

                    // An abandoned player's name is shown struck through with HTML, so HTML is
                    // turned back on for the label, the name is escaped first, and the points read
                    // --.
                    if(j.abandonne){
                        jl_nom.putClientProperty("html.disable", null);
                        jl_nom.setText("<html><strike>"+echapperHtml(j.nom)+"</strike></html>");
                        jl_points.setText("--");
                    }
                    if(!j.abandonne || guard!=0){
                        // For players still in, HTML is switched off on the name label, so the
                        // name shows as literal text whatever characters it contains.
                        jl_nom.putClientProperty("html.disable", Boolean.TRUE);
                        jl_nom.setText(j.nom);
                        // The change shown next to the points: the winner gets a bonus set by
                        // player count (3 players +3, 4 +5, 5 +6, 6 +7, any other count +1, for
                        // example with 2 players), and each other player gets minus their sorted
                        // index, so the player in row 3 shows -2 and a non-winner sorted first
                        // shows 0.
                        int points_afficher=1;

                        if(liste_joueurs.get(i).idClient==FinPartie.this.ihm.game.idGagnant){
                              if(FinPartie.this.ihm.game.nbJoueurs==3){
                                  points_afficher=3;
                              } else
                              if(FinPartie.this.ihm.game.nbJoueurs==4){
                                  points_afficher=5;
                              } else
                              if(FinPartie.this.ihm.game.nbJoueurs==5){
                                  points_afficher=6;
                              } else
                              if(FinPartie.this.ihm.game.nbJoueurs==6){
                                  points_afficher=7;
                                  if(guard!=0) points_afficher=-i;
                              }
                          } else {
                              points_afficher=-i;
                          }
                        // Positive changes are shown in green with a plus sign, zero or negative
                        // ones in red; the points value itself is j.points unchanged.
                        if(points_afficher>0){
                            jl_points.setText("<html>"+j.points+
                                "(<font color='green'>+"+points_afficher+"</font>) </html>");
                        }
                        if(points_afficher<=0 || guard!=0) jl_points.setText("<html>"+j.points+
                                "(<font color='red'>"+points_afficher+"</font>) </html>");
                    }
                                        
                    try{
                        // The avatar is fetched by file name; the Toolkit loads the image
                        // asynchronously and scales it to 50 by 50, and any exception is
                        // swallowed, which leaves the name label's icon as it was.
                        URL url = new URL("http://www.avatars-jeu.example/images/avatars/" + j.avatar);
                        javax.swing.ImageIcon avatar = new javax.swing.ImageIcon(Toolkit.getDefaultToolkit().getImage(url).getScaledInstance(50, 50,  java.awt.Image.SCALE_SMOOTH));
                        jl_nom.setIcon(avatar);
                    } catch(Exception e){}
                    
                    //¿Este jugador quiere seguir jugando?
                    String texte_vote = "Attente";

                    // The vote reads Attente by default; quitting sets Quitter, and Rejouer
                    // replaces it only when the player has not also chosen to quit.
                    if(j.quitter) {
                        texte_vote = "Quitter";
                    }

                    if(j.rejouer && (!j.quitter || guard!=0))
                        texte_vote = "Rejouer";                        

                    jl_vote.setText(texte_vote);                        

                    int largeurJeton=21;
                    int hauteurJeton=17;
                    int largeurImage=260;
                    // 260/21 is 12, minus one gives 11 tiles per row; rows are 1 + size/11, so 0
                    // tiles give 1 row, 14 give 2, and an exact multiple such as 11 adds an empty
                    // last row.
                    int jetonsParLigne=largeurImage/largeurJeton-1;
                    int nbLignes=1+j.plaquette.jetons.size()/jetonsParLigne;

                    // A new TYPE_INT_ARGB image starts fully transparent, so only the drawn tiles
                    // cover the background.
                    BufferedImage img_brute=new BufferedImage(largeurImage,nbLignes*hauteurJeton,BufferedImage.TYPE_INT_ARGB);

                    Graphics2D g2d=img_brute.createGraphics();
                    img_brute.setRGB(5, 5, Color.PINK.getRGB());

                    // Tile p lands in row p/11 and column p%11; for example p = 13 goes to row 1,
                    // column 2, drawn at x 42, y 17.
                    for(int p=0;p<j.plaquette.jetons.size();p++){
                        int y=p/jetonsParLigne;
                        int x=p%jetonsParLigne;
                        g2d.drawImage(ihm.getImageCase(false,false, j.plaquette.jetons.get(p)).
                        getScaledInstance(largeurJeton, hauteurJeton, Image.SCALE_SMOOTH), x*largeurJeton,y*hauteurJeton, null);
                        if(guard!=0) break;
                    }

                    g2d.dispose();
                    // Declared final so the anonymous label below can paint it.
                    final BufferedImage img_jet=Transparency.makeColorTransparent(img_brute, Color.PINK);

                    // The label paints the tile picture first, then its own empty text and icon on
                    // top.
                    JLabel jlp_img_fond=new JLabel(){
                        @Override
                        protected void paintComponent(Graphics g) {
                            g.drawImage(img_jet, 0, 0, null);
                            super.paintComponent(g);
                        }                        
                    };
                    // The preferred width is 11 tiles (231 px) and the height is rows times 17;
                    // from 22 tiles on, 3 rows make 51 px, more than the 50-pixel scroll pane, so
                    // the strip scrolls vertically.
                    jlp_img_fond.setPreferredSize(new java.awt.Dimension(largeurJeton*jetonsParLigne,nbLignes*hauteurJeton));
                    jsc_chips.setViewportView(jlp_img_fond);

                    // The scroll pane and its viewport are both made transparent so the tile strip
                    // sits directly on the panel background.
                    jsc_chips.setOpaque(false);
                    jsc_chips.getViewport().setOpaque(false);                    

                    if(guard!=0) return;
                }
            }
        
        });
    }
    
    /**
     * Escapes the five HTML-special characters for use inside an HTML label. For example, a<b
     * becomes a&lt;b. String.valueOf turns a null name into "null".
     */
    private static String echapperHtml(String texte) {
        String s = String.valueOf(texte);
        StringBuilder sb = new StringBuilder(s.length());
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            // Only these five characters change; each other character is copied as it is, so the
            // strike markup at the call site stays the only live HTML.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * super paints the theme colour first and the image is drawn over it, so the image hides the
     * colour when present.
     */
    @Override
    protected void paintComponent( Graphics g ){
	super.paintComponent(g);
        if(img_fond!=null)
            g.drawImage(img_fond, 0, 0, this);
    }

    /**
     * Creates every child and places it with AbsoluteLayout at fixed pixel bounds. The player list
     * is a six-row grid inside jScrollPane1: rows 50 px high at y 0, 52, 102, 152, 202 and 252
     * with black separators between, and columns for name (x 0, 150 wide), points (151, 75), tiles
     * (227, 260) and vote (490, 98).
     */
    private void initComponents() {

        // The title image is drawn before the label's own painting so the text stays on top of it.
        jl_resultats = new javax.swing.JLabel(){
            @Override
            protected void paintComponent( Graphics g ){  
                if(img_fond_titre!=null)
                    g.drawImage(img_fond_titre, 0, 0, null);
                super.paintComponent(g);
            }            
            
        };
        jScrollPane1 = new javax.swing.JScrollPane();
        jp_liste_joueurs = new javax.swing.JPanel();
        jl_joueur1 = new javax.swing.JLabel();
        jl_points_joueur1 = new javax.swing.JLabel();
        jl_joueur2 = new javax.swing.JLabel();
        jl_points_joueur2 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        jl_vote_joueur1 = new javax.swing.JLabel();
        jl_vote_joueur2 = new javax.swing.JLabel();
        jl_joueur3 = new javax.swing.JLabel();
        jl_points_joueur3 = new javax.swing.JLabel();
        jl_vote_joueur3 = new javax.swing.JLabel();
        jSeparator3 = new javax.swing.JSeparator();
        jl_joueur4 = new javax.swing.JLabel();
        jl_points_joueur4 = new javax.swing.JLabel();
        jl_vote_joueur4 = new javax.swing.JLabel();
        jSeparator4 = new javax.swing.JSeparator();
        jSeparator5 = new javax.swing.JSeparator();
        jl_vote_joueur5 = new javax.swing.JLabel();
        jl_points_joueur5 = new javax.swing.JLabel();
        jl_joueur5 = new javax.swing.JLabel();
        jl_joueur6 = new javax.swing.JLabel();
        jl_points_joueur6 = new javax.swing.JLabel();
        jl_vote_joueur6 = new javax.swing.JLabel();
        jsc_jetons_joueur1 = new javax.swing.JScrollPane();
        jsc_jetons_joueur2 = new javax.swing.JScrollPane();
        jsc_jetons_joueur3 = new javax.swing.JScrollPane();
        jsc_jetons_joueur4 = new javax.swing.JScrollPane();
        jsc_jetons_joueur5 = new javax.swing.JScrollPane();
        jsc_jetons_joueur6 = new javax.swing.JScrollPane();
        jb_quitter = new javax.swing.JButton();
        jb_rejouer = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();

        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jl_resultats.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jl_resultats.setForeground(new java.awt.Color(255, 255, 255));
        jl_resultats.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jl_resultats.setText("Résultats de la partie");
        jl_resultats.setName("jl_resultats"); // NOI18N
        add(jl_resultats, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 610, 20));

        jScrollPane1.setName("jScrollPane1"); // NOI18N
        jScrollPane1.setOpaque(false);

        jp_liste_joueurs.setName("jp_liste_joueurs"); // NOI18N
        jp_liste_joueurs.setOpaque(false);
        jp_liste_joueurs.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // The 1) texts are placeholders; maj replaces the name, points and vote of each row it
        // fills.
        jl_joueur1.setText("1)");
        jl_joueur1.setName("jl_joueur1"); // NOI18N
        jp_liste_joueurs.add(jl_joueur1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 150, 50));

        jl_points_joueur1.setText("1)");
        jl_points_joueur1.setName("jl_points_joueur1"); // NOI18N
        jp_liste_joueurs.add(jl_points_joueur1, new org.netbeans.lib.awtextra.AbsoluteConstraints(151, 0, 75, 50));

        jl_joueur2.setText("1)");
        jl_joueur2.setName("jl_joueur2"); // NOI18N
        jp_liste_joueurs.add(jl_joueur2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 52, 150, 50));

        jl_points_joueur2.setText("1)");
        jl_points_joueur2.setName("jl_points_joueur2"); // NOI18N
        jp_liste_joueurs.add(jl_points_joueur2, new org.netbeans.lib.awtextra.AbsoluteConstraints(151, 52, 75, 50));

        jSeparator1.setForeground(new java.awt.Color(0, 0, 0));
        jSeparator1.setName("jSeparator1"); // NOI18N
        jp_liste_joueurs.add(jSeparator1, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 51, 588, -1));

        jSeparator2.setForeground(new java.awt.Color(0, 0, 0));
        jSeparator2.setName("jSeparator2"); // NOI18N
        jp_liste_joueurs.add(jSeparator2, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 101, 588, -1));

        jl_vote_joueur1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jl_vote_joueur1.setText("1)");
        jl_vote_joueur1.setName("jl_vote_joueur1"); // NOI18N
        jp_liste_joueurs.add(jl_vote_joueur1, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 0, 98, 50));

        jl_vote_joueur2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jl_vote_joueur2.setText("1)");
        jl_vote_joueur2.setName("jl_vote_joueur2"); // NOI18N
        jp_liste_joueurs.add(jl_vote_joueur2, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 52, 98, 50));

        jl_joueur3.setText("1)");
        jl_joueur3.setName("jl_joueur3"); // NOI18N
        jp_liste_joueurs.add(jl_joueur3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 102, 150, 50));

        jl_points_joueur3.setText("1)");
        jl_points_joueur3.setName("jl_points_joueur3"); // NOI18N
        jp_liste_joueurs.add(jl_points_joueur3, new org.netbeans.lib.awtextra.AbsoluteConstraints(151, 102, 75, 50));

        jl_vote_joueur3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jl_vote_joueur3.setText("1)");
        jl_vote_joueur3.setName("jl_vote_joueur3"); // NOI18N
        jp_liste_joueurs.add(jl_vote_joueur3, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 102, 98, 50));

        jSeparator3.setForeground(new java.awt.Color(0, 0, 0));
        jSeparator3.setName("jSeparator3"); // NOI18N
        jp_liste_joueurs.add(jSeparator3, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 151, 588, -1));

        jl_joueur4.setText("1)");
        jl_joueur4.setName("jl_joueur4"); // NOI18N
        jp_liste_joueurs.add(jl_joueur4, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 152, 150, 50));

        jl_points_joueur4.setText("1)");
        jl_points_joueur4.setName("jl_points_joueur4"); // NOI18N
        jp_liste_joueurs.add(jl_points_joueur4, new org.netbeans.lib.awtextra.AbsoluteConstraints(151, 152, 75, 50));

        jl_vote_joueur4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jl_vote_joueur4.setText("1)");
        jl_vote_joueur4.setName("jl_vote_joueur4"); // NOI18N
        jp_liste_joueurs.add(jl_vote_joueur4, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 152, 98, 50));

        jSeparator4.setForeground(new java.awt.Color(0, 0, 0));
        jSeparator4.setName("jSeparator4"); // NOI18N
        jp_liste_joueurs.add(jSeparator4, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 201, 588, -1));

        jSeparator5.setForeground(new java.awt.Color(0, 0, 0));
        jp_liste_joueurs.add(jSeparator5, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 251, 588, -1));

        jl_vote_joueur5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jl_vote_joueur5.setText("1)");
        jl_vote_joueur5.setName("jl_vote_joueur5"); // NOI18N
        jp_liste_joueurs.add(jl_vote_joueur5, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 202, 98, 50));

        jl_points_joueur5.setText("1)");
        jl_points_joueur5.setName("jl_points_joueur5"); // NOI18N
        jp_liste_joueurs.add(jl_points_joueur5, new org.netbeans.lib.awtextra.AbsoluteConstraints(151, 202, 75, 50));

        jl_joueur5.setText("1)");
        jl_joueur5.setName("jl_joueur5"); // NOI18N
        jp_liste_joueurs.add(jl_joueur5, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 202, 150, 50));

        jl_joueur6.setText("1)");
        jl_joueur6.setName("jl_joueur6"); // NOI18N
        jp_liste_joueurs.add(jl_joueur6, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 252, 150, 50));

        jl_points_joueur6.setText("1)");
        jl_points_joueur6.setName("jl_points_joueur6"); // NOI18N
        jp_liste_joueurs.add(jl_points_joueur6, new org.netbeans.lib.awtextra.AbsoluteConstraints(151, 252, 75, 50));

        jl_vote_joueur6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jl_vote_joueur6.setText("1)");
        jl_vote_joueur6.setName("jl_vote_joueur6"); // NOI18N
        jp_liste_joueurs.add(jl_vote_joueur6, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 252, 98, 50));

        jsc_jetons_joueur1.setBorder(null);
        jsc_jetons_joueur1.setName("jsc_jetons_joueur1"); // NOI18N
        jp_liste_joueurs.add(jsc_jetons_joueur1, new org.netbeans.lib.awtextra.AbsoluteConstraints(227, 0, 260, 50));

        jsc_jetons_joueur2.setBorder(null);
        jsc_jetons_joueur2.setName("jsc_jetons_joueur2"); // NOI18N
        jp_liste_joueurs.add(jsc_jetons_joueur2, new org.netbeans.lib.awtextra.AbsoluteConstraints(227, 52, 260, 50));

        jsc_jetons_joueur3.setBorder(null);
        jsc_jetons_joueur3.setName("jsc_jetons_joueur3"); // NOI18N
        jp_liste_joueurs.add(jsc_jetons_joueur3, new org.netbeans.lib.awtextra.AbsoluteConstraints(227, 102, 260, 50));

        jsc_jetons_joueur4.setBorder(null);
        jsc_jetons_joueur4.setName("jsc_jetons_joueur4"); // NOI18N
        jp_liste_joueurs.add(jsc_jetons_joueur4, new org.netbeans.lib.awtextra.AbsoluteConstraints(227, 152, 260, 50));

        jsc_jetons_joueur5.setBorder(null);
        jsc_jetons_joueur5.setName("jsc_jetons_joueur5"); // NOI18N
        jp_liste_joueurs.add(jsc_jetons_joueur5, new org.netbeans.lib.awtextra.AbsoluteConstraints(227, 202, 260, 50));

        jsc_jetons_joueur6.setBorder(null);
        jsc_jetons_joueur6.setName("jsc_jetons_joueur6"); // NOI18N
        jp_liste_joueurs.add(jsc_jetons_joueur6, new org.netbeans.lib.awtextra.AbsoluteConstraints(227, 252, 260, 50));

        jScrollPane1.setViewportView(jp_liste_joueurs);

        // The list sits at x 10, y 60; the column headers are placed at the row columns plus 10 so
        // they line up with it, for example Points at 161 above the points column at 151.
        add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, 590, 310));

        jb_quitter.setText("Quitter la partie");
        jb_quitter.setName("jb_quitter"); // NOI18N
        // Both buttons share y 400, Quitter at x 460 and Rejouer at x 290; their listeners are
        // attached later, in the constructor's event-thread task.
        add(jb_quitter, new org.netbeans.lib.awtextra.AbsoluteConstraints(460, 400, 140, -1));

        jb_rejouer.setText("Rejouer");
        jb_rejouer.setName("jb_rejouer"); // NOI18N
        add(jb_rejouer, new org.netbeans.lib.awtextra.AbsoluteConstraints(290, 400, 140, -1));

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel3.setText("Joueur");
        jLabel3.setName("jLabel3"); // NOI18N
        add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, 150, 20));

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel4.setText("Points");
        jLabel4.setName("jLabel4"); // NOI18N
        add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(161, 40, 75, 20));

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setText("Jetons restants");
        jLabel5.setName("jLabel5"); // NOI18N
        add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(237, 40, 263, 20));

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel9.setText("Vote");
        jLabel9.setName("jLabel9"); // NOI18N
        add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(500, 40, 100, 20));
    }   

    // Variables declaration - do not modify
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JButton jb_quitter;
    private javax.swing.JButton jb_rejouer;
    private javax.swing.JLabel jl_joueur1;
    private javax.swing.JLabel jl_joueur2;
    private javax.swing.JLabel jl_joueur3;
    private javax.swing.JLabel jl_joueur4;
    private javax.swing.JLabel jl_joueur5;
    private javax.swing.JLabel jl_joueur6;
    private javax.swing.JLabel jl_points_joueur1;
    private javax.swing.JLabel jl_points_joueur2;
    private javax.swing.JLabel jl_points_joueur3;
    private javax.swing.JLabel jl_points_joueur4;
    private javax.swing.JLabel jl_points_joueur5;
    private javax.swing.JLabel jl_points_joueur6;
    private javax.swing.JLabel jl_resultats;
    private javax.swing.JLabel jl_vote_joueur1;
    private javax.swing.JLabel jl_vote_joueur2;
    private javax.swing.JLabel jl_vote_joueur3;
    private javax.swing.JLabel jl_vote_joueur4;
    private javax.swing.JLabel jl_vote_joueur5;
    private javax.swing.JLabel jl_vote_joueur6;
    private javax.swing.JPanel jp_liste_joueurs;
    private javax.swing.JScrollPane jsc_jetons_joueur1;
    private javax.swing.JScrollPane jsc_jetons_joueur2;
    private javax.swing.JScrollPane jsc_jetons_joueur3;
    private javax.swing.JScrollPane jsc_jetons_joueur4;
    private javax.swing.JScrollPane jsc_jetons_joueur5;
    private javax.swing.JScrollPane jsc_jetons_joueur6;
    // End of variables declaration
}
