/*
 * Window holding private conversations as closable tabs. nouvelleConversation adds a tab and
 * ouvrirConversation brings it forward. Closing a tab calls that conversation's fermer() before
 * removing it. The window is hidden, not disposed, when the last tab goes or the user closes it,
 * so its tabs survive. On activation, focus goes to the selected conversation's panel.
 */
package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;

import cylenor.Traduction;
import cylenor.ihm.lobby.Lobby;

public class OngletsFenetrePrive extends javax.swing.JFrame {

    public CloseAndMaxTabbedPane onglets;
    Lobby lobby;

    public OngletsFenetrePrive(final Lobby lobby) {
        this.lobby = lobby;
        initComponents();
        setTitle(this.lobby.traduction.getTraduction(Traduction.titreMessagesPrives));
        onglets = new CloseAndMaxTabbedPane(true);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(onglets, BorderLayout.CENTER);

        // Replaces the DISPOSE_ON_CLOSE set in initComponents, so the close button only fires
        // windowClosing, which hides the window.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        onglets.addCloseListener(new CloseListener() {

            public void closeOperation(MouseEvent evt) {
                // The tab to close is the one onglets.getOverTabIndex() reports; its component is
                // cast to MessagePrive, so every tab must hold one.
                int index = onglets.getOverTabIndex();

                ((MessagePrive) onglets.getComponentAt(index)).fermer();

                onglets.remove(index);

                // Plus aucune conversation : on masque la fenêtre
                if (onglets.getTabCount() == 0) {
                    fermer();
                }
            }
        });

        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                fermer();
            }

            public void windowActivated(WindowEvent evt) {
                // Focus is passed only when a tab is selected and holds a MessagePrive; with no
                // tabs the selected component is null.
                Component c = onglets.getSelectedComponent();
                if (c != null) {
                    if (c instanceof MessagePrive) {
                        ((MessagePrive) c).setPanelFocus();
                    }
                }
            }

            public void windowGainedFocus(WindowEvent evt) {
            }
        });
    }

    /**
     * Hides through the event thread, so any thread may call it.
     */
    void fermer() {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                setVisible(false);
            }
        });
    }

    public void nouvelleConversation(final MessagePrive conversation) {
        // The tab title is the conversation's titre; the window is not shown here.
        onglets.addTab(conversation.titre, conversation);
    }

    /**
     * conversation must already be a tab, since setSelectedComponent rejects a component that is
     * not. The window is un-minimized before it is brought to the front.
     */
    public void ouvrirConversation(final MessagePrive conversation) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                onglets.setSelectedComponent(conversation);
                setExtendedState(JFrame.NORMAL);
                toFront();
            }
        });
    }

    /**
     * Placeholder 400 by 300 layout; pack() sets the initial window size from it, and that size
     * stays after the constructor installs a BorderLayout.
     */
    private void initComponents() {

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(0, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(0, 300, Short.MAX_VALUE));

        pack();
    }
}
