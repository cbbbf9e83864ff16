/*
 * Runs rummy games end to end between two clients of the shared test server, then checks
 * JeuRummy's rules and DropPanel on their own. creePartie must run first: it creates the game from
 * the host, opens it in both clients and stores the four fields. lance then uses those fields to
 * seat the second client, mark both ready and start. Most checks read each client's own copy of
 * the game (game, tileGrid, panels), so they wait on a condition instead of asserting at once. The
 * last two tests need no server.
 */
package cylenor.ihm.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import cylenor.Attente;
import cylenor.AvecServeur;
import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.ihm.lobby.Lobby;
import cylenor.rummy.JetonRummy;
import cylenor.rummy.JeuRummy;
import cylenor.rummy.JoueurRummy;
import cylenor.rummy.PiocheRummy;

/** Jobs 19 to 22: a rummy game between two clients and the stand-in; then JeuRummy's rules. */
public class RummyTest extends AvecServeur {

	/**
	 * These fields are set by creePartie and read by lance and each test; JUnit 4 builds a new
	 * instance for every test method, so they never carry over between tests.
	 */
	Lobby hote;
	Lobby invite;
	RummyIHM ihmHote;
	RummyIHM ihmInvite;

	/**
	 * Keeps the combo's entries in their order, so comparing the result with Arrays.asList checks
	 * both the values and their order, for example ["2", "3"] for Speedy Rummy.
	 */
	static List<Object> choix(JComboBox<?> combo) {
		final ArrayList<Object> l = new ArrayList<Object>();
		for (int i = 0; i < combo.getItemCount(); i++) {
			l.add(combo.getItemAt(i));
		}
		return l;
	}

	/**
	 * Finds the seat of this client's own login in its game copy and returns that player's tile
	 * list itself; callers that add to it change the game state directly.
	 */
	static ArrayList<JetonRummy> plaquette(RummyIHM ihm) {
		return ihm.game.joueurs[ihm.game.rechercheJoueur(ihm.lobby.idLogin)].plaquette.jetons;
	}

	/** Creates a game of that variant as CreerPartie does; both clients open it as the Lobby does. */
	void creePartie(String jeu) throws Exception {
		hote = client("hote");
		invite = client("invite");
		// The create command is sent from the host, and the game id is read from the first ID tag
		// of the acknowledgement it waits for.
		hote.connexion.envoiCommande(ConstantesGlobal.creer_partie(jeu, "hote"), true);
		final String retour = hote.connexion.attendreAcquittement(ConstantesGlobal.CODE_ACQUITTEMENT_PARTIE, 10);
		final int id = Integer.parseInt((String) Balises.getBalises(retour, ConstantesGlobal.BALISE_ID_PARTIE).get(0));
		hote.ouvrirPartie(jeu, id);
		invite.ouvrirPartie(jeu, id);
		// partiesOuvertes is keyed by game id, so both clients get their own view of the same
		// game.
		ihmHote = (RummyIHM) hote.partiesOuvertes.get(id);
		ihmInvite = (RummyIHM) invite.partiesOuvertes.get(id);
		// lance clicks buttons on these panels, so they must be showing on both sides first.
		Attente.jusqua("configuration screens", () -> ihmHote.configPanel != null && ihmInvite.configPanel != null
				&& ihmHote.configPanel.isShowing() && ihmInvite.configPanel.isShowing());
	}

	/** The second client joins, both say ready, the host starts: both game screens open. */
	void lance() throws Exception {
		final ConfigPartie configHote = ihmHote.configPanel;
		final ConfigPartie configInvite = ihmInvite.configPanel;
		clic(configInvite, "jb_rejoindre");
		// Seat 1 in the host's copy shows that the server's update reached the other client too.
		Attente.jusqua("invite seated", () -> ihmHote.game.rechercheJoueur(invite.idLogin) == 1);
		clic(configHote, "jcb_pret");
		clic(configInvite, "jcb_pret");
		Attente.jusqua("both ready", () -> ihmHote.game.joueurs[0].pret && ihmHote.game.joueurs[1].pret);
		// The start is sent from the host's panel; lance returns only once both game screens are
		// visible.
		clic(configHote, "jb_lancer_partie");
		Attente.jusqua("game screens", () -> ihmHote.gameView != null && ihmInvite.gameView != null
				&& ((Component) ihmHote.gameView).isShowing() && ((Component) ihmInvite.gameView).isShowing());
	}

	/** Job 19: the variant's seat limit, then a game joined, made ready, started, racks dealt. */
	@Test
	public void configurationEtLancement() throws Exception {
		creePartie(ConstantesJeux.SPEEDY_RUMMY);
		final ConfigPartie config = ihmHote.configPanel;
		final JComboBox<?> places = trouve(config, JComboBox.class, "jcb_nb_joueurs");
		// The seat choices are read on the host's panel, then the new count is checked on the
		// invite's copy, so the rule went through the server.
		Attente.jusqua("Speedy Rummy: 2 or 3 seats", () -> choix(places).equals(Arrays.asList("2", "3")));
		edt(() -> places.setSelectedItem("3"));
		Attente.jusqua("3 seats seen by the invite", () -> ihmInvite.game.nbJoueurs == 3);
		edt(() -> trouve(config, JComboBox.class, "jcb_type_jeu").setSelectedItem(ConstantesJeux.RUMMY_DEFI));
		// Switching to Rummy Defi must both send the game type and narrow the seat list to ["2"],
		// bringing nbJoueurs back from 3 to 2.
		Attente.jusqua("Rummy Defi: back to 2 seats", () -> ihmInvite.game.nbJoueurs == 2
				&& ConstantesJeux.RUMMY_DEFI.equals(ihmInvite.game.regles.get("type_jeu")) && choix(places).equals(Arrays.asList("2")));

		lance();
		for (RummyIHM ihm : Arrays.asList(ihmHote, ihmInvite)) {
			assertTrue(ihm.game.commencee);
			// Each client sees its own rack of 14 tiles, and every one of them placed in its rack
			// grid.
			assertEquals(14, plaquette(ihm).size());
			for (JetonRummy j : plaquette(ihm)) {
				assertTrue("dealt tile on the rack", ihm.contientJeton(j));
			}
		}
		// The host, in seat 0, has the first turn.
		assertEquals(0, ihmHote.game.joueurCourant);
	}

	/** Job 20: a validated move reaches the other client with the turn; out of turn; a draw; the sort. */
	@Test
	public void jeuValidationPiocheEtTri() throws Exception {
		creePartie(ConstantesJeux.RUMMY);
		lance();
		final ArrayList<JetonRummy> poses = new ArrayList<JetonRummy>();
		for (int i = 0; i < 3; i++) {
			// i is not effectively final, so the lambda captures this copy; the three tiles go to
			// grid columns 3, 4 and 5 of row 2.
			final int colonne = 3 + i;
			edt(() -> {
				// a drop from the rack's first tile to the grid, as the mouse release does
				for (int l = 0; l < ihmHote.tileGrid.length && !ihmHote.fromTiles; l++) {
					for (int c = 0; c < ihmHote.tileGrid[0].length && !ihmHote.fromTiles; c++) {
						if (ihmHote.tileGrid[l][c] != null) {
							poses.add(ihmHote.tileGrid[l][c]);
							ihmHote.sourceRow = l;
							ihmHote.sourceCol = c;
							ihmHote.fromTiles = true;
						}
					}
				}
				ihmHote.hoverRow = 2;
				ihmHote.hoverCol = colonne;
				ihmHote.dropOnTiles = false;
				ihmHote.setChoixAction();
			});
		}
		assertEquals(3, ihmHote.game.jetonsJoues().size());
		clic((Container) ihmHote.gameView, "jb_valider");
		Attente.jusqua("the move and the turn reach the invite", () -> ihmInvite.game.joueurCourant == 1
				&& poses.get(0).equals(ihmInvite.game.grille[2][3]) && poses.get(2).equals(ihmInvite.game.grille[2][5]));
		// Three tiles laid from 14 leave 11.
		assertEquals(11, plaquette(ihmHote).size());

		// The turn has passed to the invite, so the host's second validation is refused with a
		// dialog, whose text is read as it closes.
		clic((Container) ihmHote.gameView, "jb_valider");
		assertEquals("Ce n'est pas votre tour", fermeDialogue());

		clic((Container) ihmInvite.gameView, "jb_valider");
		// Validating with nothing laid draws one tile, 14 + 1 = 15, and gives the turn back to
		// seat 0.
		Attente.jusqua("nothing laid: a tile drawn, turn back to the host", () -> plaquette(ihmInvite).size() == 15
				&& ihmHote.game.joueurCourant == 0);

		clic((Container) ihmInvite.gameView, "jb_trier");
		edt(() -> {
			// each colour from its own row, in rising values; the lowest tile first
			final ArrayList<JetonRummy> tries = new ArrayList<JetonRummy>(plaquette(ihmInvite));
			Collections.sort(tries);
			final JetonRummy[][] rangees = ihmInvite.tileGrid;
			assertEquals(tries.get(0), rangees[0][0]);
			int n = 0;
			for (int l = 0; l < rangees.length; l++) {
				for (int c = 0; c < rangees[l].length; c++) {
					if (rangees[l][c] != null) {
						n++;
						// Only the unbroken run of tiles after a cell is compared, and only tiles
						// of the same colour must not decrease.
						for (int d = c + 1; d < rangees[l].length && rangees[l][d] != null; d++) {
							if (rangees[l][c].couleur.equals(rangees[l][d].couleur)) {
								assertTrue(rangees[l][c].compareTo(rangees[l][d]) <= 0);
							}
						}
					}
				}
			}
			assertEquals(15, n);
			for (JetonRummy j : tries) {
				// Jokers are skipped; the first tile whose colour differs from the lowest tile's
				// must open row 1.
				if (!j.joker && !j.couleur.equals(tries.get(0).couleur)) {
					assertEquals("second colour starts row 1", j, rangees[1][0]);
					break;
				}
			}
		});
	}

	/** A row picked up from the rack with Ctrl, Shift pressed during the drag: it lands as a column. */
	@Test
	public void uneLigneTourneEnColonneAvecMajPendantLeGlisser() throws Exception {
		creePartie(ConstantesJeux.RUMMY);
		lance();
		// A red run 3, 4, 5, added to the rack only for this test.
		final JetonRummy[] l = { new JetonRummy(901, 3, "rouge", false), new JetonRummy(902, 4, "rouge", false), new JetonRummy(903, 5, "rouge", false) };
		final JTextField saisie = trouve(ihmHote.chatPanel, JTextField.class, null);
		// The Shift key press below is sent to this field, so it must first be the focus owner of
		// the game window.
		Attente.jusqua("chat field given the focus in the game window", () -> saisie.isShowing()
				&& SwingUtilities.getWindowAncestor(saisie).getMostRecentFocusOwner() == saisie);
		edt(() -> {
			final int ligne = ihmHote.tileGrid.length - 1;
			for (int c = 0; c < 3; c++) {
				plaquette(ihmHote).add(l[c]);
				ihmHote.tileGrid[ligne][c] = l[c];
			}
			// Ctrl-press one pixel inside the first cell of the last rack row, where the run was
			// placed.
			ihmHote.tilePanel.dispatchEvent(new MouseEvent(ihmHote.tilePanel, MouseEvent.MOUSE_PRESSED, 0,
					InputEvent.CTRL_DOWN_MASK, 1, ligne * ihmHote.cellHeight + 1, 1, false, MouseEvent.BUTTON1));
			saisie.dispatchEvent(new KeyEvent(saisie, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
					KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
			ihmHote.hoverRow = 2;
			ihmHote.hoverCol = 3;
			ihmHote.dropOnTiles = false;
			ihmHote.tilePanel.dispatchEvent(new MouseEvent(ihmHote.tilePanel, MouseEvent.MOUSE_RELEASED, 0,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, 1, ligne * ihmHote.cellHeight + 1, 1, false, MouseEvent.BUTTON1));
			// The run lands downward in column 3, rows 2 to 4, in the order it had on the rack,
			// and nothing goes to the right of row 2, column 3.
			assertEquals(Arrays.asList(l), Arrays.asList(ihmHote.game.grille[2][3], ihmHote.game.grille[3][3], ihmHote.game.grille[4][3]));
			assertNull(ihmHote.game.grille[2][4]);
			// A grid row taken with Ctrl and turned with Shift goes back to the rack whole, as a column.
			for (int c = 0; c < 3; c++) {
				// The run is moved by hand to grid row 2, columns 5 to 7, for the second drag.
				ihmHote.game.grille[2 + c][3] = null;
				ihmHote.game.grille[2][5 + c] = l[c];
			}
			// The press lands one pixel inside grid cell row 2, column 5.
			ihmHote.gridPanel.dispatchEvent(new MouseEvent(ihmHote.gridPanel, MouseEvent.MOUSE_PRESSED, 0,
					InputEvent.CTRL_DOWN_MASK, 5 * ihmHote.cellWidth + 1, 2 * ihmHote.cellHeight + 1, 1, false, MouseEvent.BUTTON1));
			saisie.dispatchEvent(new KeyEvent(saisie, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
					KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
			ihmHote.hoverRow = 1;
			ihmHote.hoverCol = 13;
			// dropOnTiles sends this drop to the rack, at row 1, column 13.
			ihmHote.dropOnTiles = true;
			ihmHote.gridPanel.dispatchEvent(new MouseEvent(ihmHote.gridPanel, MouseEvent.MOUSE_RELEASED, 0,
					InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1));
			assertEquals(Arrays.asList(l), Arrays.asList(ihmHote.tileGrid[1][13], ihmHote.tileGrid[2][13], ihmHote.tileGrid[3][13]));
			// The grid cells the run left, row 2, columns 5 to 7, are empty.
			assertEquals(Arrays.asList(null, null, null), Arrays.asList(ihmHote.game.grille[2]).subList(5, 8));
		});
	}

	/** Job 21: a player who leaves a running game opens the vote of the others. */
	@Test
	public void unDepartOuvreLeVote() throws Exception {
		creePartie(ConstantesJeux.CRAZY_RUMMY);
		lance();
		edt(() -> ihmInvite.fermerPartie());
		Attente.jusqua("vote panel shown to the host", () -> ihmHote.game.voteEnCours && ihmHote.votePanel != null
				&& ihmHote.votePanel.isShowing());
		assertEquals(JeuRummy.VOTE_JOUEUR_DECONNECTE, ihmHote.game.state);
		// The vote is about seat 1, the invite that closed its window.
		assertEquals(1, ihmHote.game.disconnectedPlayer);
	}

	/** Job 22: an emptied rack ends the game on the end panel; two "Rejouer" go back to configuration. */
	@Test
	public void finEtRejouer() throws Exception {
		creePartie(ConstantesJeux.RUMMY_DEFI);
		lance();
		// The host's lock is held while its game and rack are changed directly, outside the
		// server.
		synchronized (ihmHote.lock) {
			final ArrayList<JetonRummy> jetons = plaquette(ihmHote);
			for (int i = 0; !jetons.isEmpty(); i++) {
				// The tile at index 0 is laid each time, so the loop ends only because each
				// successful lay removes it from the rack. i / 14 and i % 14 give row 4, columns 0
				// to 13 for the 14 tiles.
				assertEquals("", ihmHote.game.poserJeton(hote.idLogin, jetons.get(0).id, 4 + i / 14, i % 14));
			}
			// The rack display is refreshed from the now empty list before validating.
			ihmHote.majPlaquette(jetons);
		}
		clic((Container) ihmHote.gameView, "jb_valider");
		Attente.jusqua("end panels", () -> ihmHote.endGamePanel != null && ihmInvite.endGamePanel != null
				&& ihmHote.endGamePanel.isShowing() && ihmInvite.endGamePanel.isShowing());
		assertEquals(hote.idLogin, ihmInvite.game.idGagnant);
		Attente.jusqua("winner shown", () -> "Victoire!".equals(trouve(ihmHote.endGamePanel, JLabel.class, "jl_resultats").getText())
				&& "Défaite!".equals(trouve(ihmInvite.endGamePanel, JLabel.class, "jl_resultats").getText())
				&& "hote".equals(trouve(ihmInvite.endGamePanel, JLabel.class, "jl_joueur1").getText()));
		// The loser, seat 1, is left with more than zero points.
		assertTrue(ihmInvite.game.joueurs[1].points > 0);

		clic(ihmHote.endGamePanel, "jb_rejouer");
		Attente.jusqua("one vote", () -> ihmInvite.game.joueurs[0].rejouer);
		// One vote alone keeps the game ended.
		assertTrue(ihmInvite.game.terminee);
		clic(ihmInvite.endGamePanel, "jb_rejouer");
		Attente.jusqua("both back to configuration", () -> ihmHote.configPanel != null && ihmInvite.configPanel != null
				&& ihmHote.configPanel.isShowing() && ihmInvite.configPanel.isShowing() && ihmHote.endGamePanel == null);
		assertFalse(ihmHote.game.commencee);
		// The replay keeps both seats taken.
		assertEquals(2, ihmInvite.game.nbJoueurs());
	}

	/** DropPanel: the image area, widened by 50, is taken where the panel was moved. */
	@Test
	public void laZoneDeLImageSuitLePanneauDeplace() throws Exception {
		edt(() -> {
			final DropPanel p = new DropPanel();
			p.setImage(new BufferedImage(30, 40, BufferedImage.TYPE_INT_ARGB));
			p.setLocation(10, 20);
			// Image 30 by 40 at (10, 20), widened by 50 on each side: x = 10 - 50 = -40, y = 20 -
			// 50 = -30, width 30 + 100 = 130, height 40 + 100 = 140.
			assertEquals(new Rectangle(-40, -30, 130, 140), p.getRectangleImage());
		});
	}

	/** JeuRummy: a tile laid out of turn is refused, a joker replaced goes back to the rack; the rack order. */
	@Test
	public void reglesDuJeu() {
		// Built directly with two players, ids 10 and 20. commencee is set without a deal, and the
		// turn stays at its starting value, seat 0.
		final JeuRummy jeu = new JeuRummy(ConstantesJeux.RUMMY, BigInteger.ONE, "", 2);
		jeu.joueurs[0] = new JoueurRummy(10, "a", "");
		jeu.joueurs[1] = new JoueurRummy(20, "b", "");
		final JetonRummy joker = new JetonRummy(PiocheRummy.idJetonRouge, 0, "joker", true);
		final JetonRummy rouge5 = new JetonRummy(1, 5, "rouge", false);
		final JetonRummy bleu7 = new JetonRummy(2, 7, "bleu", false);
		final JetonRummy bleu2 = new JetonRummy(3, 2, "bleu", false);
		jeu.joueurs[0].plaquette.jetons.addAll(Arrays.asList(joker, rouge5, bleu7, bleu2));
		jeu.joueurs[1].plaquette.jetons.add(new JetonRummy(4, 9, "noir", false));
		jeu.commencee = true;

		// Player 20 sits in seat 1, so the lay is refused and neither the grid nor that rack
		// changes.
		assertEquals(ConstantesGlobal.ERREUR_PAS_VOTRE_TOUR, jeu.poserJeton(20, 4, 0, 0));
		assertEquals(null, jeu.grille[0][0]);
		assertEquals(1, jeu.joueurs[1].plaquette.jetons.size());

		assertEquals("", jeu.poserJeton(10, joker.id, 0, 0));
		// Laying rouge5 on the joker's cell takes the joker's place and sends the joker back to
		// the rack.
		assertEquals("", jeu.poserJeton(10, rouge5.id, 0, 0));
		assertEquals(rouge5, jeu.grille[0][0]);
		assertTrue("the joker is back on the rack", jeu.joueurs[0].plaquette.jetons.contains(joker));
		// A cell held by a plain tile refuses another lay.
		assertEquals(ConstantesGlobal.ERREUR_CASE_OCCUPEE, jeu.poserJeton(10, bleu7.id, 0, 0));

		final ArrayList<JetonRummy> rack = jeu.joueurs[0].plaquette.jetons;
		Collections.sort(rack);
		// The rack now holds bleu7, bleu2 and the returned joker; sorted, same-colour tiles go by
		// rising value and the joker comes last.
		assertEquals(Arrays.asList(bleu2, bleu7, joker), rack);
	}
}
