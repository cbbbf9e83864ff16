/*
 * Shows a small notification window that slides up from a given screen point, stays about eight
 * seconds and then closes, unless the mouse is over it. The constructor builds the widgets, fills
 * the title, icon and text, and starts lancer_animation, whose thread shows the window, grows it
 * upward and then starts a second thread that times the display. fermer is reached from the close
 * label, from a click when an action was given, or from the timer; the ferme flag lets only the
 * first call notify the lobby and dispose the window. mouseInside is written by mouse handlers on
 * the event thread and read by the timer thread.
 */
package cylenor.ihm.lobby;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;

import cylenor.Fonctions;

public class AlertePopup {

    /**
     * Built before initComponents, which attaches mouse listeners to it.
     */
    FenetrePerso window;
    Lobby lobby;
    String title;

    String text;

    /**
     * Slot number handed back to the lobby through enleveAlertePopup when the popup closes.
     */
    int index;

    /**
     * Volatile because the event thread writes it and the timer thread reads it in its loop
     * condition.
     */
    public volatile boolean mouseInside = false;

    /** Set by the first call of fermer, so the slot is given back once. */
    private final AtomicBoolean ferme = new AtomicBoolean();

    /**
     * Run on a click before the popup closes; when null, no click listener is added.
     */
    Runnable action;

    /**
     * Shared by every popup and by main, which stacks popups popupHeight apart.
     */
    static int popupWidth = 170;
    static int popupHeight = 80;
    /**
     * Checked by the timer thread in 1000 ms steps, so with the mouse outside the popup closes
     * after eight ticks.
     */
    static int displayMillis = 8000;

	/**
	 * Represents a pop-up
	 * @param index
	 * @param lobby the lobby
	 * @param img the image displayed on the pop-up
	 * @param title
	 * @param text
	 * @param posx x position of final pop-up
	 * @param posy y position of final pop-up
	 */
    public AlertePopup(int index, Lobby lobby, ImageIcon img, String title, String text, int posx, int posy, Runnable act) {
        window = new FenetrePerso();
        this.index = index;
        this.lobby = lobby;
        this.title = title;
        this.text = text;
        action = act;
        initComponents();
        jtp_text.setText(text);

        // The scroll pane holding the text is handed to the window as its content.
        window.init(this.title, jScrollPane1);
        if (img != null)
            window.getJl_titre().setIcon(img);
        // Full size first; the animation thread then drops it to zero height and grows it back.
        window.setSize(popupWidth, popupHeight);

        // Started before the lines below run; when the constructor runs on the event thread, as in
        // main, invokeAndWait in the animation thread blocks until the constructor returns, so the
        // window is not shown before setup ends.
        lancer_animation(posx, posy);

        jl_quitter.setText("");
        jl_quitter.setIcon(Fonctions.getImageIcon("images/icones/stop.gif"));

        // close on click
        if (act != null) {
            // Shared by the window and the text pane, so a click on either runs the action and
            // then closes the popup.
            MouseAdapter ecouteurSouris = new MouseAdapter() {

                public void mouseClicked(MouseEvent evt) {
                    act.run();
                    fermer();
                }

                public void mouseEntered(MouseEvent evt) {
                    mouseInside = true;
                }

            };

            window.addMouseListener(ecouteurSouris);
            jtp_text.addMouseListener(ecouteurSouris);
        }

        // The text pane and its scroll pane take the window's colour so they blend into the popup.
        jtp_text.setBackground(window.getBackground());
        jScrollPane1.setBackground(window.getBackground());


    }

    /**
     * Lance l'affichage du popup
     */
    public void lancer_animation(final int x, final int y) {

        // Lancement du thread d'animation en local
        new Thread(new Runnable() {

            public void run() {
                // Animation d'apparition du popup
                try {
                    try {
                        // invokeAndWait makes the window visible before any resizing starts; an
                        // exception from the posted task is only printed.
                        javax.swing.SwingUtilities.invokeAndWait(new Runnable() {

                            public void run() {
                                window.setVisible(true);

                                // Puts the lobby's active window back in front after the popup
                                // appears; skipped when lobby is null, as in main.
                                if (lobby != null && lobby.fenetreActive != null)
                                    lobby.fenetreActive.toFront();
                            }
                        });
                    } catch (InvocationTargetException ex) {
                        ex.printStackTrace();
                    }

                    // Grows the height one pixel per step while the top edge moves up, so the
                    // bottom stays at y + 80; for example at i = 40 the window is 40 high at y +
                    // 40. That is 80 steps of about 3 ms each.
                    for (int i = 0; i < popupHeight; i++) {
                        window.setSize(popupWidth, i);
                        window.setLocation(x, y + (popupHeight - i));
                        Thread.sleep(3);
                    }
                    // Taille définitive
                    window.setSize(popupWidth, popupHeight);
                    // Sets the exact final bounds, since the loop stops at height 79.
                    window.setLocation(x, y);

                } catch (InterruptedException ex) {

                }

                // Lancement du thread d'affichage et de destruction
                new Thread(new Runnable() {

                    public void run() {
                        // Example: with the mouse outside, eight one-second sleeps bring millis to
                        // 8000 and the loop ends; while mouseInside is true it keeps going, and
                        // since millis keeps rising the popup closes within about a second of the
                        // mouse leaving. An earlier fermer call ends the loop at the next check.
                        int millis = 0;
                        // On l'efface dans 8 secondes si on n'est pas sur le popup
                        for (millis = 0; !ferme.get() && (millis < displayMillis || mouseInside); ) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ex) {
                            }
                            millis += 1000; // doit etre à 1000 (selon la valeur de sleep)
                        }

                        // fermer
                        fermer();
                    }
                }).start();
            }
        }).start();

    }

    /**
     * Called by the close label, by the click action and by the display thread when its timer
     * ends; only the first call closes the popup.
     */
    public void fermer() {
        // The atomic swap lets the timer thread and the event thread reach this line at once
        // without both getting past it.
        if (!ferme.compareAndSet(false, true))
            return;
        // Skipped with a null lobby, as in main.
        if (lobby != null)
            lobby.enleveAlertePopup(index);
        window.dispose();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jl_quitter = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jtp_text = new javax.swing.JTextPane();
        jl_titre = new javax.swing.JLabel();

        window.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // These handlers track whether the pointer is over the window, which holds the popup open
        // past displayMillis.
        window.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                formMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                formMouseExited(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jl_quitter.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jl_quitter.setText("X");
        // Hovering the close label shows a hand cursor; a click on it goes through fermer.
        jl_quitter.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jl_quitterMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jl_quitterMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                jl_quitterMouseExited(evt);
            }
        });
        jPanel1.add(jl_quitter, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 0, -1, -1));

        jScrollPane1.setBorder(null);
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // With both scrollbars off, text longer than the 150 by 40 area is not scrollable.
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane1.setOpaque(false);

        jtp_text.setBorder(null);
        // Read-only and unfocusable, so a click on the text takes neither caret nor focus.
        jtp_text.setEditable(false);
        jtp_text.setFocusable(false);
        jScrollPane1.setViewportView(jtp_text);

        jPanel1.add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(8, 22, 150, 40));

        jl_titre.setText("jLabel2");
        jPanel1.add(jl_titre, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 0, 120, -1));
    }// </editor-fold>//GEN-END:initComponents

    private void jl_quitterMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jl_quitterMouseClicked
        fermer();

    }//GEN-LAST:event_jl_quitterMouseClicked

    private void formMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseEntered
        mouseInside = true;
    }//GEN-LAST:event_formMouseEntered

    private void formMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_formMouseExited
        mouseInside = false;
    }//GEN-LAST:event_formMouseExited

    private void jl_quitterMouseEntered(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jl_quitterMouseEntered
        window.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }//GEN-LAST:event_jl_quitterMouseEntered

    private void jl_quitterMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jl_quitterMouseExited
        window.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }//GEN-LAST:event_jl_quitterMouseExited


    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        try {
            // Uses the Windows look and feel where it is available.
            javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (ClassNotFoundException e) {
            // Absent hors de Windows : on garde le look and feel par défaut
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                final Runnable callback = new Runnable() {

                    @Override
                    public void run() {
                        System.out.println("test!");
                    }
                };

                int posMargin = 100;
                int pos = 0;
                // Stacks popups upward from 100 pixels above the screen bottom; on a 1080-pixel
                // screen, pos 0 gives y 980 and pos 1 gives 900.
                int posy = Toolkit.getDefaultToolkit().getScreenSize().height - (posMargin + popupHeight * pos);
                // Puts the popup's right edge on the screen's right edge.
                int posx = Toolkit.getDefaultToolkit().getScreenSize().width - popupWidth;
                final AlertePopup win = new AlertePopup(pos, null, Fonctions.getImageIcon("images/icones/newmail.gif"), "Info", "message de test", posx, posy, callback);

                int pos2 = 1;
                int posy2 = Toolkit.getDefaultToolkit().getScreenSize().height - (posMargin + popupHeight * pos2);
                int posx2 = Toolkit.getDefaultToolkit().getScreenSize().width - popupWidth;
                // No lobby and no icon; both test popups share one callback that prints to the
                // console.
                final AlertePopup win2 = new AlertePopup(pos2, null, null, "Message privé", "message de test assez long pour voir ce que ça donne", posx2, posy2, callback);
            }
        });
    }

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JLabel jl_quitter;
    private javax.swing.JLabel jl_titre;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextPane jtp_text;
    // End of variables declaration//GEN-END:variables
}
