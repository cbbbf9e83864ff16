package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Onglets portant chacun une croix de fermeture. Un clic sur la croix appelle les CloseListener ;
 * getOverTabIndex donne alors l'index de l'onglet de cette croix.
 */
public class CloseAndMaxTabbedPane extends JTabbedPane {

    /** Vrai si les onglets portent une croix */
    boolean croixFermeture;

    /** Index de l'onglet sous la souris, ou de la dernière croix cliquée */
    int overTabIndex = -1;

    /**
     * @param croixFermeture vrai pour une croix de fermeture sur chaque onglet
     */
    public CloseAndMaxTabbedPane(boolean croixFermeture) {
        this.croixFermeture = croixFermeture;
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                overTabIndex = indexAtLocation(evt.getX(), evt.getY());
            }
        });
    }

    public void addCloseListener(CloseListener l) {
        listenerList.add(CloseListener.class, l);
    }

    public void removeCloseListener(CloseListener l) {
        listenerList.remove(CloseListener.class, l);
    }

    /**
     * @return l'index de l'onglet sous la souris, ou de l'onglet dont la croix vient d'être
     * cliquée ; -1 si aucun
     */
    public int getOverTabIndex() {
        return overTabIndex;
    }

    @Override
    public void insertTab(String title, Icon icon, Component component, String tip, int index) {
        super.insertTab(title, icon, component, tip, index);
        if (croixFermeture) {
            setTabComponentAt(index, new EnteteOnglet(title, icon));
        }
    }

    @Override
    public void setTitleAt(int index, String title) {
        super.setTitleAt(index, title);
        Component entete = getTabComponentAt(index);
        if (entete instanceof EnteteOnglet) {
            ((EnteteOnglet) entete).titre.setText(title);
        }
    }

    void fireCloseOperation(MouseEvent evt) {
        for (CloseListener l : listenerList.getListeners(CloseListener.class)) {
            l.closeOperation(evt);
        }
    }

    /**
     * Titre de l'onglet suivi de sa croix
     */
    class EnteteOnglet extends JPanel {

        JLabel titre;

        EnteteOnglet(String texte, Icon icone) {
            super(new BorderLayout(4, 0));
            setOpaque(false);
            titre = new JLabel(texte, icone, JLabel.LEFT);
            add(titre, BorderLayout.CENTER);
            final JLabel croix = new JLabel("x");
            croix.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            croix.setCursor(new Cursor(Cursor.HAND_CURSOR));
            croix.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent evt) {
                    overTabIndex = indexOfTabComponent(EnteteOnglet.this);
                    if (overTabIndex != -1) {
                        fireCloseOperation(evt);
                    }
                }
            });
            add(croix, BorderLayout.EAST);
        }
    }
}
