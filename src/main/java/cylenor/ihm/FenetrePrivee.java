/*
 * Top-level window that hosts one MessagePrive panel and lets it be opened, brought forward or
 * closed through the Fenetre interface. The constructor adds the panel, starts the frame minimized
 * and queues sizing and display on the Swing event thread; ouvrirFenetre later restores and
 * focuses it, and fermerFenetre queues dispose. A title-bar close is routed to
 * messagePrive.fermer() instead of closing the frame directly.
 */
package cylenor.ihm;

import javax.swing.SwingUtilities;

import cylenor.ihm.lobby.Fenetre;

public class FenetrePrivee extends javax.swing.JFrame implements Fenetre
{
    MessagePrive messagePrive;

    public FenetrePrivee(MessagePrive messagePrive)
    {
        this.messagePrive = messagePrive;
        
        setLayout(new java.awt.BorderLayout());
        add(this.messagePrive, java.awt.BorderLayout.CENTER);
        
        validate();
        
        this.messagePrive.validate();
        
        // Created minimized; the show queued below displays it in that state until ouvrirFenetre
        // sets it back to NORMAL.
        setExtendedState(javax.swing.JFrame.ICONIFIED);
        
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                setSize(600,450);
                messagePrive.validate();
                setVisible(true);
            }
        });
        
        setTitle(this.messagePrive.titre);

        // A title-bar close ends the conversation, which disposes through fermerFenetre the same
        // way as a programmatic close; a later message opens a new one.
        setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent evt)
                    {
                        messagePrive.fermer();
                    }
         });
        
    }
    
    public void ouvrirFenetre()
    {
        // Queued on the event thread, so when requested right after construction it runs after the
        // constructor's queued show; focus goes to the panel once the frame is in front.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                setExtendedState(javax.swing.JFrame.NORMAL);
                toFront();
                setVisible(true);
                messagePrive.requestFocus();
                messagePrive.setPanelFocus();
            }
        });
    }
    
    public void ouvrirFenetre(java.awt.Point location_)
    {
        // The location is set before the queued open, so the frame appears at that point.
        setLocation(location_);
        ouvrirFenetre();
    }
    
    public void cacherFenetre()
    {
        
    }
    
    public void fermerFenetre()
    {
        // Queued like the other window changes so it runs after any pending show or open.
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                dispose();
            }
        });
    }
    
    
}
