/*
 * Game window that shows one game panel at a time on a themed background. The constructor stores
 * the lobby, the requested size and ihm, then, on the Swing event thread, builds panelPrincipal
 * and sizes the frame. It sets a minimum of 640x480, or maximizes the frame when given -1 x -1. It
 * also links window events to the lobby and ihm, then shows the frame. A resize listener saves the
 * new size in the lobby options, sets fondARecalculer and calls ihm.changeResolutionJeu(), and the
 * next paint rebuilds the cached imageFond. chargePanel replaces what panelPrincipal holds.
 */
package cylenor.ihm;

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
    JPanel panelPrincipal;
    /**
     * Requested frame size, where -1 x -1 means maximized; raised to at least 640x480 and replaced
     * by the real size after each resize.
     */
    Dimension dimension;
    MotmyIHM ihm;
    /**
     * Starts true so the first paint builds the background; the resize listener sets it again and
     * paintComponent clears it.
     */
    boolean fondARecalculer = true;
    /**
     * Cached background image, flushed before it is replaced so its pixel data can be released.
     */
    Image imageFond;

    public JFramePartie(final Lobby lobby, Dimension dimension, final MotmyIHM ihm) {
        super();


        this.ihm = ihm;
        this.lobby = lobby;
        this.dimension = dimension;

        // Panel and frame setup is queued on the event dispatch thread, so panelPrincipal stays
        // null until this runnable runs; chargePanel's own invokeLater is queued after it when
        // called after construction.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                setLayout(new BorderLayout());
                setIconImage(Fonctions.getImage("images/icones/ico64.png"));
                panelPrincipal = new JPanel(new BorderLayout()) {

                    @Override
                    protected void paintComponent(Graphics g) {
                        int continu = MotmyIHM.drapeauContinu;
                        super.paintComponent(g);

                        // The image is rebuilt only when flagged, not on every repaint;
                        // stretchable theme images are scaled to the panel's current size, others
                        // keep their native size.
                        if (fondARecalculer) {
                            fondARecalculer = false;

                            if (imageFond != null) {
                                imageFond.flush();
                                imageFond = null;
                            }
                            if (ThemeManager.theme.imageFondPartie() != null) {

                                if (ThemeManager.theme.imageFondPartie().isEtirable()) {
                                    imageFond = GestionImage.scale(
                                            ThemeManager.theme.imageFondPartie().getImage(),
                                            this.getWidth(), this.getHeight()
                                            );
                                    if (continu != 0) {
                                        imageFond = ThemeManager.theme.imageFondPartie().getImage();
                                    }
                                } else {
                                    imageFond = ThemeManager.theme.imageFondPartie().getImage();
                                }
                            }
                        }

                        if (imageFond != null) {
                            // Tiling steps by the image size in both directions, e.g. a 100x80
                            // image on a 250x200 panel is drawn at x 0, 100, 200 and y 0, 80, 160,
                            // nine copies with the last row and column clipped.
                            if (ThemeManager.theme.imageFondPartie().isRepetable()) {
                                int i = 0;
                                int j = 0;

                                int w = this.getWidth();
                                int h = this.getHeight();
                                int wImg = imageFond.getWidth(null);
                                int hImg = imageFond.getHeight(null);

                                // Image répétée en mosaïque sur tout le panneau
                                for (i = 0; i < h; i += hImg) {
                                    for (j = 0; j < w; j += wImg) {
                                        g.drawImage(imageFond, j, i, null);

                                        if (continu != 0) {
                                            break;
                                        }
                                    }
                                    if (continu != 0) {
                                        break;
                                    }
                                }
                                if (continu != 0) {
                                    g.drawImage(imageFond, 0, 0, null);
                                }
                            } else {
                                g.drawImage(imageFond, 0, 0, null);
                            }
                        }

                        // The loading text is painted after the background and before child
                        // components, so a loaded game panel covers it where it lies; the -50
                        // shifts it left to sit roughly centred.
                        g.setFont(new Font("Verdana", Font.BOLD, 18));

                        g.drawString("Chargement...", getWidth() / 2 - 50, getHeight() / 2);
                    }
                };

                // This colour shows wherever no image is drawn, e.g. around a non-repeating image
                // smaller than the panel.
                panelPrincipal.setBackground(ThemeManager.theme.couleurFondPartie());
                getContentPane().add(panelPrincipal, BorderLayout.CENTER);
                
                Dimension tailleMin = new Dimension(640, 480);

                // Only an explicit size is clamped, e.g. 800x400 becomes 800x480; the -1 x -1 pair
                // is kept so it still selects maximized.
                if (JFramePartie.this.dimension.width != -1 && JFramePartie.this.dimension.height != -1) {
                    if (JFramePartie.this.dimension.width < tailleMin.width) {
                        JFramePartie.this.dimension.width = tailleMin.width;
                    }
                    if (JFramePartie.this.dimension.height < tailleMin.height) {
                        JFramePartie.this.dimension.height = tailleMin.height;
                    }
                }


                int w = JFramePartie.this.dimension.width;
                int h = JFramePartie.this.dimension.height;
                // -1 x -1 : fenêtre maximisée
                boolean maximisee = (JFramePartie.this.dimension.height == -1 && JFramePartie.this.dimension.width == -1);

                if (maximisee) {
                    setExtendedState(JFrame.MAXIMIZED_BOTH);

                    w = getWidth();
                    h = getHeight();

                    if (MotmyIHM.drapeauContinu != 0) {
                        setSize(w, h);
                    }
                } else {
                    setSize(w, h);
                }

                // Closing is delegated to ihm.fermerPartie() instead of disposing here; activation
                // tells the lobby which game window is in front, and deactivation clears it.
                addWindowListener(new WindowAdapter() {

                    @Override
                    public void windowClosing(WindowEvent e) {
                        ihm.fermerPartie();
                    }

                    @Override
                    public void windowActivated(WindowEvent e) {
                        JFramePartie.this.lobby.fenetreActive = getInstance();
                    }

                    @Override
                    public void windowDeactivated(WindowEvent e) {
                        JFramePartie.this.lobby.fenetreActive = null;
                    }
                });

                setVisible(true);

            }
        });

        // Each resize event starts a new thread, which acts only when the size differs from the
        // stored dimension, so repeated events for one size do nothing.
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {

                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (JFramePartie.this.dimension.width != getWidth() || JFramePartie.this.dimension.height != getHeight()) {
                            JFramePartie.this.dimension = getSize();
                            Dimension tailleSauvee;
                            // A maximized frame is saved as "-1,-1" so the next window opens
                            // maximized; otherwise the real size is saved, e.g. "1024,768".
                            if (getExtendedState() == JFrame.MAXIMIZED_BOTH) {
                                tailleSauvee = new Dimension(-1, -1);
                                if (MotmyIHM.drapeauContinu != 0) {
                                    tailleSauvee = getSize();
                                }
                            } else {
                                tailleSauvee = getSize();
                            }

                            lobby.options.put(Options.resolutionPartie, tailleSauvee.width + "," + tailleSauvee.height);

                            // Makes the next paint rebuild the background at the new panel size.
                            fondARecalculer = true;

                            ihm.changeResolutionJeu();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Lets the anonymous window listener hand the frame itself to the lobby, since this inside the
     * listener is the listener.
     */
    JFramePartie getInstance() {
        return this;
    }

    /**
     * Shows panelJeu as the only content of panelPrincipal; typePanel 1 fills the whole area
     * through BorderLayout, other types are centred at their preferred size by GridBagLayout.
     */
    public void chargePanel(int idPanelPartie, final JPanel panelJeu, final int typePanel) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                panelJeu.setVisible(true);
                // Clearing first keeps exactly one game panel shown at a time.
                panelPrincipal.removeAll();

                if (typePanel == 1) {
                    panelPrincipal.setLayout(new BorderLayout());
                    panelPrincipal.add(panelJeu, BorderLayout.CENTER);
                }
                if (typePanel != 1 || MotmyIHM.drapeauContinu != 0) {
                    GridBagConstraints gbc = new GridBagConstraints();

                    // Internal padding adds 10 pixels to the panel's width and to its height.
                    gbc.ipady = 10;
                    gbc.ipadx = 10;

                    panelPrincipal.setLayout(new GridBagLayout());
                    panelPrincipal.add(panelJeu, gbc);
                }

                // The layout manager changed and children were swapped, so the panel must be laid
                // out again before repainting.
                panelPrincipal.validate();
                panelPrincipal.repaint();

                // Adding panelPrincipal again to the same container moves it rather than
                // duplicating it.
                getContentPane().add(panelPrincipal, BorderLayout.CENTER);
                validate();
                repaint();
            }
        });
    }

    @Override
    public void alerteTour(int nbSecondes) {
    }

    @Override
    public Dimension getDimensionPanel(int typePanel) {
        // Returns the main panel size whatever typePanel is; it is zero until the frame has been
        // laid out.
        return panelPrincipal.getSize();
    }

    @Override
    public Object getConteneur() {
        return this;
    }

    @Override
    public void ouvrirPartie(int idFenetre) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                setVisible(true);
            }
        });
    }

    @Override
    public void fermerPartie(int idFenetre) {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Disposing releases the frame's native resources, on the event thread like the
                // other window changes.
                dispose();
            }
        });
    }

    @Override
    public void setTitrePartie(int idFenetre, String titre) {
        setTitle(titre);
    }

    @Override
    public int ajustementDragAndDrop() {
        return 0;
    }
}
