/*
 * Game window that the lobby drives through FenetrePartie. The constructor builds the frame on the
 * Swing event thread, and later lobby calls also queue their work there with invokeLater: swapping
 * the game panel, showing the window or disposing it. A background panel paints the theme image,
 * tiled or stretched, plus a loading text, and the game panel installed by chargePanel is drawn
 * over it. The starting size comes from the given Dimension, where -1,-1 means maximized. Each
 * real resize writes the resolution into the lobby options and asks RummyIHM to re-lay out the
 * game, while focus changes keep lobby.fenetreActive pointing at this frame while it is active.
 */
package cylenor.ihm.a;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import cylenor.Fonctions;
import cylenor.GestionImage;
import cylenor.Options;
import cylenor.ThemeManager;
import cylenor.ihm.lobby.FenetrePartie;
import cylenor.ihm.lobby.Lobby;

public class JFramePartie extends JFrame implements FenetrePartie {

    Lobby lobby;
    JPanel panel;
    Dimension size;
    RummyIHM rummyIhm;
    /**
     * Set whenever the size changes so the next paint rebuilds backgroundImage; it starts true so
     * the first paint loads the image.
     */
    boolean reloadBackground = true;
    /**
     * Cached background, either the theme image itself or a copy scaled to the panel size at the
     * last rebuild.
     */
    Image backgroundImage;

    public JFramePartie(final Lobby lobby, final Dimension size, final RummyIHM rummyIhm) {

        this.rummyIhm = rummyIhm;
        this.lobby = lobby;
        this.size = size;

        // Component creation is deferred to the event thread, so panel stays null until this
        // runnable has run.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                setLayout(new BorderLayout());
                setIconImage(Fonctions.getImage("images/icones/ico64.png"));

                // Panel
                panel = new JPanel(new BorderLayout()){

                    @Override
                    protected void paintComponent(Graphics g) {
                        
                        super.paintComponent(g);

                        if (reloadBackground) {

                            reloadBackground = false;

                            // Image de fond de table
                            if (backgroundImage != null) {
                                // The previous copy is flushed before it is replaced, releasing
                                // its image resources.
                                backgroundImage.flush();
                                backgroundImage = null;
                            }

                            if (ThemeManager.theme.imageFondPartie() != null) {

                                if (ThemeManager.theme.imageFondPartie().isEtirable()) {
                                    
                                    // A stretchable image is scaled once to the current panel size
                                    // and reused until a resize sets reloadBackground again.
                                    backgroundImage = GestionImage.scale(ThemeManager.theme.imageFondPartie().getImage(), getWidth(), getHeight());
                                } else {
                                    backgroundImage = ThemeManager.theme.imageFondPartie().getImage();
                                }
                            }
                        }

                        if (backgroundImage != null) {

                            if (ThemeManager.theme.imageFondPartie().isRepetable()) {

                                int x = 0, y = 0;
                                int widthFond = this.getWidth(),
                                        heightFond = this.getHeight(),
                                        widthImage = backgroundImage.getWidth(null),
                                        heightImage = backgroundImage.getHeight(null);

                                // Tiles the image row by row from the top-left corner. For a
                                // 1000x700 panel and a 256x256 image, columns start at x 0, 256,
                                // 512 and 768 and rows at y 0, 256 and 512, giving 12 draws, with
                                // the last ones clipped at the edges.
                                while (y < heightFond) {

                                    while (x < widthFond) {

                                        g.drawImage(backgroundImage, x, y, null);
                                        x += widthImage;
                                    }
                                    y += heightImage;
                                    x = 0;
                                }
                            } else {

                                g.drawImage(backgroundImage, 0, 0, null);
                            }
                        }

                        // The loading text is painted on every repaint and roughly centred by a
                        // fixed 50 px left shift; a game panel added to this one is painted over
                        // it.
                        g.setFont(new Font("Verdana", Font.BOLD, 18));
                        g.drawString("Chargement...", this.getWidth() / 2 - 50, this.getHeight() / 2);
                    }
                    
                };
                panel.setBackground(ThemeManager.theme.couleurFondPartie());
                getContentPane().add(panel, BorderLayout.CENTER);

                // A fixed size is clamped to at least 640x480, each axis separately, so 800x400
                // becomes 800x480. The pair -1,-1 is left untouched because it means maximize.
                Dimension min = new Dimension(640, 480);

                if (JFramePartie.this.size.width != -1 && JFramePartie.this.size.height != -1) {
                    if (JFramePartie.this.size.width < min.width) {
                        JFramePartie.this.size.width = min.width;
                    }
                    if (JFramePartie.this.size.height < min.height) {
                        JFramePartie.this.size.height = min.height;
                    }
                }

                // Taille de la fenêtre
                int width = JFramePartie.this.size.width,
                        height = JFramePartie.this.size.height;

                // The window is maximized only when both axes are -1; any other pair goes to
                // setSize.
                boolean autoAffectationResolution = JFramePartie.this.size.height == -1 && JFramePartie.this.size.width == -1;

                if (autoAffectationResolution) {

                    setExtendedState(MAXIMIZED_BOTH);

                    width = getWidth();
                    height = getHeight();
                    
                } else {

                    setSize(width, height);
                }

                addWindowListener(new WindowAdapter() {

                    @Override
                    public void windowClosing(WindowEvent e) {
                        // Closing the window hands control to RummyIHM; this listener does not
                        // dispose the frame itself.
                        rummyIhm.fermerPartie();
                    }

                    @Override
                    public void windowActivated(WindowEvent e) {
                        // getInstance is needed here because this inside the adapter refers to the
                        // listener, not the frame.
                        lobby.fenetreActive = getInstance();
                    }

                    @Override
                    public void windowDeactivated(WindowEvent e) {
                        // Cleared on deactivation, so the lobby sees no active game window while
                        // focus is elsewhere.
                        lobby.fenetreActive = null;
                    }
                });

                setVisible(true);
            }
        });

        // Each resize is handled on the event thread. Nothing happens if the size equals the last
        // recorded one. A maximized window is saved as "-1,-1" so the next start maximizes again;
        // a dragged 1024x768 window is saved as "1024,768".
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {

                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {

                        // Compares against the last recorded size, which starts as the size passed
                        // in, so a window that started at -1,-1 always records its first real
                        // size.
                        if (JFramePartie.this.size.width != getWidth() || JFramePartie.this.size.height != getHeight()) {

                            JFramePartie.this.size = getSize();
                            Dimension resolution;

                            if (getExtendedState() == MAXIMIZED_BOTH) {

                                resolution = new Dimension(-1, -1);

                            } else {

                                resolution = getSize();
                            }

                            lobby.options.put(Options.resolutionPartie, resolution.width + "," + resolution.height);
                            // Forces the next paint to rebuild the background at the new size
                            // before the game is told to re-lay out.
                            reloadBackground = true;
                            rummyIhm.changeResolutionJeu();
                        }
                    }
                });
            }
        });
    }

    JFramePartie getInstance() {
        return this;
    }

    @Override
    public void chargePanel(final int id_partie, final JPanel p, final int mode_visu) {

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                p.setVisible(true);
                panel.removeAll();

                if (mode_visu == 1) {

                    panel.setLayout(new BorderLayout());
                    panel.add(p, BorderLayout.CENTER);
                } else {

                    GridBagConstraints gbc = new GridBagConstraints();
                    gbc.ipady = 10;
                    gbc.ipadx = 10;
                    panel.setLayout(new GridBagLayout());
                    panel.add(p, gbc);
                }

                // validate runs before repaint so the new layout is computed before the panel
                // redraws.
                panel.validate();
                panel.repaint();

                // Adding again to the CENTER of the content pane's BorderLayout replaces the
                // component there rather than stacking a second one.
                getContentPane().add(panel, BorderLayout.CENTER);
                validate();
                repaint();
            }
        });
    }

    @Override
    public Dimension getDimensionPanel(final int id_partie) {
        // Reports the current size of the background panel, which is the area a game panel can
        // fill; it is 0x0 until the frame has been laid out.
        return panel.getSize();
    }

    @Override
    public Object getConteneur() {
        return this;
    }

    @Override
    public void ouvrirPartie(final int id_partie) {

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                setVisible(true);
            }
        });
    }

    @Override
    public void fermerPartie(final int id_partie) {

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Disposed on the event thread, which releases the native window.
                dispose();
            }
        });
    }

    @Override
    public int ajustementDragAndDrop() {
        // No drag-and-drop offset is applied in this frame.
        return 0;
    }

    @Override
    public void setTitrePartie(final int id_partie, final String type) {
        // The type string becomes the window title as is.
        setTitle(type);
    }

    @Override
    public void alerteTour(int id_partie) {
    }
}
