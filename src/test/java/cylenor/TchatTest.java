/*
 * Tests room chat, private messages and connection popups between several clients. It also holds
 * the static helpers that the other test classes reuse to act as a user would: clicking
 * player-menu entries, typing and sending lines, pressing labels and entering a room from the room
 * table. Windows are located through Window.getWindows by title or class. Components are located
 * with trouve by name, label text or type. Chat content is checked by reading the text of each
 * panel's JTextPane.
 */
package cylenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.Test;

import cylenor.ihm.CloseAndMaxTabbedPane;
import cylenor.ihm.MessagePrive;
import cylenor.ihm.lobby.AlertePopup;
import cylenor.ihm.lobby.FenetrePerso;
import cylenor.ihm.lobby.Lobby;

/** Jobs 6, 11 and 12: room chat, private messages, notifications. */
public class TchatTest extends AvecServeur {


	/** Clicks an entry of a player menu. */
	static void menu(JPopupMenu menu, String entree) throws Exception {
		// The entry is matched by its text among the popup's items.
		edt(() -> trouve(menu, JMenuItem.class, entree).doClick());
	}

	/** The window of that title, once it is shown. */
	static Window fenetre(String titre) throws Exception {
		// A one-element array lets the lambda store the match. If several showing windows share
		// the title, the last one found wins.
		final Window[] w = new Window[1];
		Attente.jusqua("window " + titre, () -> {
			for (Window f : Window.getWindows()) {
				// Only showing windows count. The title is read from the Frame or Dialog the
				// window is cast to.
				if (f.isShowing() && titre.equals(f instanceof Frame ? ((Frame) f).getTitle() : ((Dialog) f).getTitle())) {
					w[0] = f;
				}
			}
			return w[0] != null;
		});
		return w[0];
	}

	/** Types a line in the field of a chat panel and sends it. */
	static void tape(Container chat, String ligne) throws Exception {
		edt(() -> {
			// The first JTextField in the panel is taken as the input line.
			final JTextField champ = trouve(chat, JTextField.class, null);
			champ.setText(ligne);
			// postActionEvent fires the field's ActionListeners the way Enter does, which sends
			// the line.
			champ.postActionEvent();
		});
	}

	static String lignes(Container chat) {
		// The first JTextPane of the panel holds the received lines.
		return trouve(chat, JTextPane.class, null).getText();
	}

	/** Presses a label as the mouse does (the profile's links, the cross of a tab). */
	static void presse(JLabel l, int type) {
		// Each listener gets its own event at (1,1) with a click count of 1. MOUSE_PRESSED goes to
		// mousePressed, and any other type goes to mouseClicked.
		for (MouseListener m : l.getMouseListeners()) {
			final MouseEvent e = new MouseEvent(l, type, 0, 0, 1, 1, 1, false);
			if (type == MouseEvent.MOUSE_PRESSED) {
				m.mousePressed(e);
			} else {
				m.mouseClicked(e);
			}
		}
	}

	/** Enters a room from the lobby's room list (its tab, then a double-click on the row). */
	static PanelChat entre(Lobby l, String salle) throws Exception {
		// The rooms tab is a label whose text starts with a space; pressing it shows the room
		// table.
		edt(() -> presse(trouve(l.getContentPane(), JLabel.class, " Salles"), MouseEvent.MOUSE_PRESSED));
		Attente.jusqua("room list shown", () -> tableSalles(l.getContentPane()) != null);
		final JTable table = tableSalles(l.getContentPane());
		// The room must be in the table's first row, because the double-click below lands there.
		Attente.jusqua("room listed", () -> table.getRowCount() > 0 && table.getValueAt(0, 0).equals(salle));
		// A click count of 2 at (5,5) makes this a double-click inside row 0.
		edt(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		Attente.jusqua("room tab of " + l.ownPseudo, () -> l.panelsChat.containsKey(salle));
		// panelsChat maps a room name to its chat panel.
		return l.panelsChat.get(salle);
	}

	static JTable tableSalles(Container c) {
		for (Component e : c.getComponents()) {
			// Depth-first search for the first JTable whose first column is headed "Salle".
			// Returns null until that table exists.
			if (e instanceof JTable && ((JTable) e).getColumnName(0).equals("Salle")) {
				return (JTable) e;
			}
			// A non-Container child gives null here, so the search just moves on.
			final JTable t = e instanceof Container ? tableSalles((Container) e) : null;
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void uneLigneDeSalleNAtteintQueSesMembresEtPasCeuxQuiIgnorentSonAuteur() throws Exception {
		final Lobby j1 = client("joueur1");
		final Lobby j2 = client("joueur2");
		final Lobby j3 = client("joueur3");
		// The room is created by a direct command, and its acknowledgement is awaited before
		// anyone tries to enter.
		j1.connexion.envoiCommande(ConstantesGlobal.creer_salle("Salon", "", "", "", "Français", 0), true);
		j1.connexion.attendreAcquittement(ConstantesGlobal.CODE_ACQUITTEMENT_CREER_SALLE, 10);
		final PanelChat p1 = entre(j1, "Salon");
		final PanelChat p2 = entre(j2, "Salon");
		// joueur3's panel is built straight away for motmy_1, a room the other two never join.
		final PanelChat p3 = new PanelChat(j3, "motmy_1");
		Attente.jusqua("members known", () -> j1.getConnecte(j2.idLogin).contientSalle("Salon")
				&& j3.getConnecte(j3.idLogin).contientSalle("motmy_1"));
		tape(p1, "bonjour");
		Attente.jusqua("line at joueur2", () -> lignes(p2).contains("joueur1 : bonjour"));
		// joueur3 sends after joueur1. Once joueur3's own later line shows, a wrongly delivered
		// "bonjour" would already be there.
		tape(p3, "ailleurs");
		Attente.jusqua("own line at joueur3", () -> lignes(p3).contains("ailleurs"));
		assertFalse(lignes(p3).contains("bonjour"));

		menu(j2.contextMenuJoueur(j2.getConnecte(j1.idLogin)), "Ignorer");
		Attente.jusqua("joueur1 ignored", () -> j2.estIgnore(j1.idLogin));
		tape(p1, "ignoree");
		Attente.jusqua("own line at joueur1", () -> lignes(p1).contains("ignoree"));
		// The same ordering applies: "temoin" is sent after "ignoree", so checking once it appears
		// shows the ignored author's line was held back.
		tape(p2, "temoin");
		Attente.jusqua("own line at joueur2", () -> lignes(p2).contains("temoin"));
		assertFalse(lignes(p2).contains("ignoree"));
	}

	@Test
	public void unMessagePriveArriveEnFenetreOuEnOngletEtLaCroixFermeSonOnglet() throws Exception {
		final Lobby j1 = client("joueur1");
		final Lobby j2 = client("joueur2");
		final Lobby j3 = client("joueur3");
		// joueur2 receives private messages in tabs ("O"), while joueur1 and joueur3 get separate
		// windows ("N").
		j1.options.put(Options.messagesPrivesOnglets, "N");
		j2.options.put(Options.messagesPrivesOnglets, "O");
		j3.options.put(Options.messagesPrivesOnglets, "N");
		Attente.jusqua("joueur2 listed", () -> j1.getConnecte(j2.idLogin) != null && j3.getConnecte(j2.idLogin) != null);
		menu(j1.contextMenuJoueur(j1.getConnecte(j2.idLogin)), "Discuter en privé");
		final MessagePrive m1 = j1.conversations.get(j1.getConnecte(j2.idLogin).getId_client());
		// With "N" the conversation gets its own window in fenetre.
		assertNotNull(m1.fenetre);
		tape(m1, "salut");
		Attente.jusqua("tab window shown at joueur2", () -> j2.ongletsPrives != null && j2.ongletsPrives.isVisible());
		menu(j3.contextMenuJoueur(j3.getConnecte(j2.idLogin)), "Discuter en privé");
		tape(j3.conversations.get(j2.idLogin), "coucou");
		// A second sender adds a second tab in joueur2's same tab window.
		Attente.jusqua("second tab at joueur2", () -> j2.conversations.containsKey(j3.idLogin));

		final CloseAndMaxTabbedPane onglets = j2.ongletsPrives.onglets;
		final MessagePrive m2 = j2.conversations.get(j1.idLogin);
		assertEquals(2, onglets.getTabCount());
		// The first conversation keeps tab 0.
		assertSame(m2, onglets.getComponentAt(0));
		Attente.jusqua("lines in the tabs", () -> lignes(m2).contains("salut") && lignes(j2.conversations.get(j3.idLogin)).contains("coucou"));
		tape(m2, "reponse");
		// The reply travels the other way and appears in joueur1's separate window, prefixed with
		// the sender's pseudo.
		Attente.jusqua("answer in joueur1's window", () -> lignes(m1).contains("joueur2 : reponse"));

		// Pressing the "x" label of tab 1 must close that tab and drop joueur3's conversation,
		// leaving joueur1's in place.
		edt(() -> presse(trouve((Container) onglets.getTabComponentAt(1), JLabel.class, "x"), MouseEvent.MOUSE_CLICKED));
		assertEquals(1, onglets.getTabCount());
		assertSame(m2, onglets.getComponentAt(0));
		assertFalse(j2.conversations.containsKey(j3.idLogin));
		assertTrue(j2.conversations.containsKey(j1.idLogin));
		// Quitting closes the conversations too.
		edt(() -> {
			j1.quitter();
			j2.quitter();
		});
		Attente.jusqua("conversations closed", () -> !m1.fenetre.isDisplayable() && !j2.ongletsPrives.isDisplayable());
	}

	static int popups(String titre) {
		return popup(titre).size();
	}

	/**
	 * Collects displayable FenetrePerso windows with the given title, so popups can be counted and
	 * their positions compared.
	 */
	static List<Window> popup(String titre) {
		final List<Window> rep = new ArrayList<Window>();
		for (Window w : Window.getWindows()) {
			if (w instanceof FenetrePerso && w.isDisplayable() && titre.equals(((FenetrePerso) w).getTitle())) {
				rep.add(w);
			}
		}
		return rep;
	}

	@Test
	public void laConnexionDUnAmiFaitUnPopupQuandLOptionEstActive() throws Exception {
		final Lobby j1 = client("joueur1");
		final int id2 = client("joueur2").idLogin;
		Attente.jusqua("joueur2 listed", () -> j1.getConnecte(id2) != null);
		menu(j1.contextMenuJoueur(j1.getConnecte(id2)), "Ajouter aux amis");
		Attente.jusqua("friend", () -> j1.estAmi(id2));
		// Runs the reconnection twice: first with the alert option "N", where no popup may appear,
		// then with "O", where one must.
		for (String option : new String[] { "N", "O" }) {
			j1.options.put(Options.alerteConnexionAmi, option);
			// joueur2 was the last client created, so it is taken off the end of clients before it
			// quits.
			final Lobby j2 = clients.remove(clients.size() - 1);
			edt(j2::quitter);
			Attente.jusqua("joueur2 gone", () -> j1.getConnecte(id2) == null);
			client("joueur2");
			Attente.jusqua("joueur2 back", () -> j1.getConnecte(id2) != null);
			// The sleep and the empty edt call give any popup time to appear, so the "N" case
			// cannot pass just by counting too early.
			Thread.sleep(300);
			edt(() -> { });
			if (option.equals("N")) {
				assertEquals(0, popups("Connexion"));
			}
		}
		Attente.jusqua("popup", () -> popups("Connexion") == 1);

		// A popup closed by a click, then by its timer, gives its slot back once; closed under the
		// mouse, its display thread still ends.
		final Set<Thread> avant = Thread.getAllStackTraces().keySet();
		final AlertePopup[] ferme = new AlertePopup[1];
		// A popup marked as under the mouse is closed directly; its display thread must still
		// finish.
		edt(() -> ferme[0] = new AlertePopup(1, j1, null, "P", "p", 0, 0, null));
		ferme[0].mouseInside = true;
		ferme[0].fermer();
		Thread.sleep(500);
		// The wait ends only when no new thread has a stack mentioning AlertePopup.
		Attente.jusqua("display thread ended", () -> Thread.getAllStackTraces().keySet().stream().noneMatch(
				t -> !avant.contains(t) && Arrays.toString(t.getStackTrace()).contains("AlertePopup")));
		edt(() -> j1.afficheAlertePopup("A", "a", null));
		// The first popup is closed a second time between showing A and B. B must still get its
		// own slot and not share A's.
		ferme[0].fermer();
		edt(() -> j1.afficheAlertePopup("B", "b", null));
		Attente.jusqua("A and B shown", () -> popups("A") == 1 && popups("B") == 1
				&& popup("A").get(0).getHeight() == 80 && popup("B").get(0).getHeight() == 80);
		// Different Y positions show that A and B occupy separate slots.
		assertNotEquals(popup("A").get(0).getY(), popup("B").get(0).getY());
	}
}
