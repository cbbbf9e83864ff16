package cylenor.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import cylenor.ThemeManager;

/**
 * End-of-game panel of the word game: a victory or defeat title (a plain end title for a
 * spectator), one line per player with his
 * points, and a button that leaves the game. For a seated player a countdown closes the game on its
 * own; fermerPartie cancels it through timer.
 */
public class FinPartie extends JPanel {

    MotmyIHM motmy;
    Image imageFond;
    /**
     * Countdown of the automatic close, null for a spectator.
     */
    public Timer timer;
    int compteur = 120;

    JLabel labelTitre = new JLabel("", SwingConstants.CENTER);
    JPanel panelJoueurs = new JPanel(new GridLayout(6, 1));
    JButton boutonQuitter = new JButton("Quitter la partie");

    public FinPartie(MotmyIHM motmy) {
        super(new BorderLayout(0, 10));
        this.motmy = motmy;
        if (ThemeManager.theme.imageFondPartieMenu() != null) {
            imageFond = ThemeManager.theme.imageFondPartieMenu().getImage().getScaledInstance(350, 260, Image.SCALE_DEFAULT);
        } else {
            setOpaque(true);
            setBackground(ThemeManager.theme.couleurFondPartieMenu());
        }
        setBorder(new LineBorder(Color.BLACK));

        labelTitre.setFont(new Font("Verdana", Font.BOLD, 14));
        labelTitre.setForeground(Color.WHITE);
        labelTitre.setBackground(ThemeManager.theme.couleurFondPartieTitreMenu());
        labelTitre.setBorder(ThemeManager.theme.bordurePartieTitreMenu());
        labelTitre.setOpaque(true);
        panelJoueurs.setOpaque(false);

        add(labelTitre, BorderLayout.NORTH);
        add(panelJoueurs, BorderLayout.CENTER);
        JPanel panelBouton = new JPanel();
        panelBouton.setOpaque(false);
        panelBouton.add(boutonQuitter);
        add(panelBouton, BorderLayout.SOUTH);

        boutonQuitter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FinPartie.this.motmy.fermerPartie();
            }
        });

        // Only a seated player gets the countdown; it shows in the button and closes the game at
        // 0.
        if (motmy.jeu.rechercheJoueur(motmy.lobby.idLogin) != -1) {
            timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override public void run() {
                    final int reste = compteur--;
                    if (reste < 0) {
                        timer.cancel();
                        FinPartie.this.motmy.fermerPartie();
                        return;
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            boutonQuitter.setText("Quitter la partie (" + reste + ")");
                        }
                    });
                }
            }, 1000, 1000);
        }
        setSize(350, 260);
        maj();
    }

    /**
     * Fills the title and the players' lines from the current state, on the event thread.
     */
    public void maj() {
        final int position = motmy.jeu.rechercheJoueur(motmy.lobby.idLogin);
        final String titre = position == -1 ? "Partie terminée"
            : motmy.jeu.estVainqueur(position, motmy.jeu.vainqueur) ? "Victoire !" : "Défaite !";
        final String[] lignes = new String[motmy.jeu.nb_joueurs];
        for (int i = 0; i < motmy.jeu.nb_joueurs; i++) {
            if (motmy.jeu.joueurs[i] != null) {
                lignes[i] = (i == motmy.jeu.vainqueur ? "\u2605 " : "") + motmy.jeu.joueurs[i].login
                    + " : " + motmy.jeu.joueurs[i].points + " pts";
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                labelTitre.setText(titre);
                panelJoueurs.removeAll();
                for (int i = 0; i < lignes.length; i++) {
                    if (lignes[i] != null) {
                        JLabel label = new JLabel(lignes[i], SwingConstants.CENTER);
                        label.setFont(new Font("Verdana", Font.BOLD, 12));
                        panelJoueurs.add(label);
                    }
                }
                revalidate();
                repaint();
            }
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (imageFond != null) {
            g.drawImage(imageFond, 0, 0, this);
        }
    }
}
