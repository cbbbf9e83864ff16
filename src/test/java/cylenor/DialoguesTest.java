/*
 * Drives the lobby's dialogs from the outside with real connected clients: room creation, the
 * BBcode renderer, friends and avatars on the profile, rankings, moderation alerts, display
 * options and help. Windows are found by title through TchatTest's fenetre, and menu entries are
 * clicked through TchatTest's menu. Components are found by their names with trouve, and user
 * actions run inside edt. Server replies reach the clients asynchronously, so each effect is
 * polled with Attente.jusqua rather than asserted at once. LobbyTest also uses profil to open a
 * player's profile window.
 */
package cylenor;

import static cylenor.TchatTest.fenetre;
import static cylenor.TchatTest.menu;
import static cylenor.TchatTest.presse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import cylenor.ihm.BBcodeRenderer;
import cylenor.ihm.lobby.Lobby;
import cylenor.ihm.lobby.OptionsAffichage;

/** Jobs 4, 5, 7 to 10, 13 and 14: the lobby's dialogs against the stand-in. */
public class DialoguesTest extends AvecServeur {

	/** Opens the profile of a player from the player menu. */
	static Window profil(Lobby l, int id) throws Exception {
		// The window title is rebuilt from the pseudo held in l's player list. Callers therefore
		// first wait until the player id is listed.
		menu(l.contextMenuJoueur(l.getConnecte(id)), "Voir le profil");
		return fenetre("Profil de " + l.getConnecte(id).getPseudo());
	}

	/**
	 * Reads the JLabel named nom inside w. Ranking and avatar status values are read this way.
	 */
	static String texte(Window w, String nom) {
		return trouve(w, JLabel.class, nom).getText();
	}

	@Test
	public void uneSalleCreeeArriveChezLesAutresEtUnNomDeTroisLettresEstRefuse() throws Exception {
		final Lobby j1 = client("joueur1");
		final Lobby j2 = client("joueur2");
		// The entry sits in the popup of the menu bar's first menu, so trouve searches that popup
		// rather than the menu bar.
		edt(() -> trouve(j1.getJMenuBar().getMenu(0).getPopupMenu(), JMenuItem.class, "Créer une salle").doClick());
		final Window w = fenetre("Créer une salle");
		// The user can type in it: a window laid out at its size, that takes the focus.
		assertTrue(w.isFocusableWindow() && w.getHeight() > 100);
		// The preview button stands on the toolbar's only row.
		assertEquals(trouve(w, JButton.class, "tag_g").getY(), trouve(w, JButton.class, "tag_prev").getY());
		final JTextField nom = trouve(w, JTextField.class, "jtf_nom_salle");
		// A three-letter name is below the form's minimum. The click yields an error dialog whose
		// message fermeDialogue returns, and no room is created.
		edt(() -> {
			nom.setText("abc");
			trouve(w, JButton.class, "jb_creer").doClick();
		});
		assertEquals("Le nom de la salle doit contenir plus de 5 caractères", fermeDialogue());
		// The second client still has no room listed, so nothing was created by the refused
		// attempt.
		assertTrue(j2.salles.isEmpty());
		edt(() -> {
			nom.setText("Salon des tests");
			trouve(w, JButton.class, "jb_creer").doClick();
		});
		// Only the first room of joueur2's list is checked, so this test relies on being the only
		// one to create a room.
		Attente.jusqua("room listed by joueur2", () -> !j2.salles.isEmpty() && j2.salles.get(0).getNom_salle().equals("Salon des tests"));
		// The form goes away only after a successful creation.
		Attente.jusqua("form closed", () -> !w.isDisplayable());
	}

	@Test
	public void leRenduBBcodeMetEnFormeEtMontreLesSmileys() throws Exception {
		// "[b]x[/b]" must become an HTML bold element, and the ":)" smiley must become an img tag
		// pointing to the smile icon.
		final String html = new BBcodeRenderer(null, "[b]x[/b] :)").getText();
		assertTrue(html, html.contains("<b>x</b>"));
		assertTrue(html, html.contains("<img src=\"http://www.jeux-cartes.example/images/smileys/icon_smile.gif\""));
	}

	@Test
	public void unAmiAjouteSurLeProfilLeResteApresUneNouvelleConnexion() throws Exception {
		final Lobby j1 = client("joueur1");
		// Only joueur2's id is kept, because the later checks read everything from joueur1's side.
		final int id2 = client("joueur2").idLogin;
		Attente.jusqua("joueur2 listed", () -> j1.getConnecte(id2) != null);
		final Window w = profil(j1, id2);
		// Ticking jcb_ami makes joueur2 a friend of joueur1. estAmi is polled because the change
		// is not immediate.
		edt(() -> trouve(w, JCheckBox.class, "jcb_ami").doClick());
		Attente.jusqua("friend", () -> j1.estAmi(id2));
		// jb_discuter must close the profile, keep the lobby open and register a conversation with
		// joueur2.
		clic(w, "jb_discuter");
		Attente.jusqua("profile closed, lobby kept", () -> !w.isDisplayable() && j1.isDisplayable() && j1.conversations.containsKey(id2));
		// joueur1 quits and is dropped from clients, then reconnects under the same pseudo. This
		// shows the friendship outlives the session, both in estAmi and in the ticked box of a
		// newly opened profile.
		edt(j1::quitter);
		clients.remove(j1);
		final Lobby j1bis = client("joueur1");
		Attente.jusqua("still a friend", () -> j1bis.estAmi(id2));
		assertTrue(trouve(profil(j1bis, id2), JCheckBox.class, "jcb_ami").isSelected());
	}

	@Test
	public void unAvatarEnvoyeDevientCeluiDuJoueurEtSupprimerRemetLeDefaut() throws Exception {
		final Lobby j1 = client("joueur1");
		// A small temporary file with a .png suffix is what gets uploaded as the avatar.
		final File image = File.createTempFile("avatar", ".png");
		Files.write(image.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 0, 13, 10 });
		final Window w = profil(j1, j1.idLogin);
		final JLabel modifier = trouve(w, JLabel.class, "jl_modifier_avatar");
		// The label gets its mouse listeners only once the profile's links are set up. A press
		// sent earlier would reach nobody.
		Attente.jusqua("links ready", () -> modifier.getMouseListeners().length > 0);
		// invokeLater is used rather than edt because the press opens a file chooser dialog. The
		// test finds that dialog afterwards and answers it.
		SwingUtilities.invokeLater(() -> presse(modifier, MouseEvent.MOUSE_PRESSED));
		final JFileChooser choix = trouve(dialogue(JFileChooser.class), JFileChooser.class, null);
		edt(() -> {
			choix.setSelectedFile(image);
			choix.approveSelection();
		});
		// Once the upload has gone through, the player's avatar path ends with the uploaded file's
		// name.
		Attente.jusqua("new avatar", () -> j1.getConnecte(j1.idLogin).getAvatar().endsWith(image.getName()));
		Attente.jusqua("sent shown", () -> texte(w, "jl_statut_avatar").equals("Avatar envoyé"));
		// Pressing the delete link must reset the avatar to defaut.gif and change the status
		// label.
		edt(() -> presse(trouve(w, JLabel.class, "jl_supprimer_avatar"), MouseEvent.MOUSE_PRESSED));
		Attente.jusqua("default avatar", () -> j1.getConnecte(j1.idLogin).getAvatar().equals("defaut.gif"));
		Attente.jusqua("deleted shown", () -> texte(w, "jl_statut_avatar").equals("Avatar supprimé"));
		// Removes the temporary image once both checks have passed.
		image.delete();
	}

	@Test
	public void leClassementCompteLesPartiesTermineesEtMontreDesTiretsSansPartie() throws Exception {
		final Lobby j1 = client("joueur1");
		// Records one won game of 120 points for this player directly on the server, so the MOTMY
		// ranking has exactly one game to count.
		serveur.enregistreResultat(ConstantesJeux.MOTMY, j1.idLogin, 120, true);
		// The Classement entry shows one ranking window per game, each titled with the game's
		// name.
		menu(j1.contextMenuJoueur(j1.getConnecte(j1.idLogin)), "Classement");
		final Window motmy = fenetre("Classement " + ConstantesJeux.MOTMY);
		assertEquals("1", texte(motmy, "jl_pos_general"));
		assertEquals("120", texte(motmy, "jl_score_general"));
		assertEquals("1", texte(motmy, "jl_victoire_general"));
		assertEquals("0", texte(motmy, "jl_defaites_general"));
		// No RUMMY result exists, so the ranking shows "--" instead of a position.
		assertEquals("--", texte(fenetre("Classement " + ConstantesJeux.RUMMY), "jl_pos_general"));
	}

	@Test
	public void uneAlerteArriveAuServeurAvecSaRaisonEtSonCommentaire() throws Exception {
		final Lobby j1 = client("joueur1");
		final int id2 = client("joueur2").idLogin;
		Attente.jusqua("joueur2 listed", () -> j1.getConnecte(id2) != null);
		menu(j1.contextMenuJoueur(j1.getConnecte(id2)), "Avertir la modération");
		final Window w = fenetre("Avertir la modération");
		final JComboBox<?> raison = trouve(w, JComboBox.class, "jcb_raison");
		edt(() -> {
			// The last reason in the combo is chosen, and the stored alert must carry that same
			// item.
			raison.setSelectedIndex(raison.getItemCount() - 1);
			trouve(w, JTextPane.class, "jtp_commentaire").setText("insultes");
			trouve(w, JButton.class, "jb_signaler").doClick();
		});
		// serveur.alertes is the server's list of received alerts. Exactly one must arrive.
		Attente.jusqua("alert stored", () -> serveur.alertes.size() == 1);
		final InfosAlerte a = serveur.alertes.get(0);
		assertEquals(raison.getItemAt(raison.getItemCount() - 1), a.raison);
		assertEquals("insultes", a.commentaire);
		// idJoueur is the reported player (joueur2), and idAuteur is the reporter (joueur1).
		assertEquals(id2, a.idJoueur);
		assertEquals(j1.idLogin, a.idAuteur);
	}

	@Test
	public void lesOptionsChoisiesSontGardees() throws Exception {
		final Lobby j1 = client("joueur1");
		// Setting the option to "N" beforehand means the dialog must open with the box unticked.
		j1.options.put(Options.messagesPrivesOnglets, "N");
		// afficheOptions does not return while its dialog is open, so it runs on its own thread
		// while the test finds and drives the dialog.
		new Thread(() -> j1.afficheOptions(j1)).start();
		final JDialog d = dialogue(OptionsAffichage.class);
		final OptionsAffichage oa = trouve(d, OptionsAffichage.class, null);
		assertFalse(oa.privateMessageTabsCheck.isSelected());
		// The rows spinner starts at 4.
		assertEquals(4, oa.rowsSpinner.getValue());
		edt(() -> {
			oa.privateMessageTabsCheck.doClick();
			oa.rowsSpinner.setValue(5);
			// Setting OK_OPTION on the pane closes the dialog as if OK had been pressed.
			trouve(d, JOptionPane.class, null).setValue(JOptionPane.OK_OPTION);
		});
		// The new row count is read through a fresh Options instance, so the value has to have
		// been written out, not just kept in memory.
		Attente.jusqua("rows written", () -> new Options().get(Options.hauteurPlaquette).equals("5"));
		// The earlier click toggled the private-tabs option from "N" to "O".
		assertEquals("O", j1.options.get(Options.messagesPrivesOnglets));
	}

	@Test
	public void lAideMontreLesReglesDuJeu() throws Exception {
		final Lobby j1 = client("joueur1");
		// afficheAide also waits on its dialog, hence the separate thread.
		new Thread(() -> j1.afficheAide("TITRE_REGLES_MOTMY")).start();
		// The rules dialog must stay narrower than 600 pixels, and its text must begin the Motmy
		// section.
		assertTrue(dialogue(JOptionPane.class).getWidth() < 600);
		assertTrue(fermeDialogue().contains("Motmy : "));
	}
}
