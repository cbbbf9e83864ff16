/*
 * Checks the data classes and helpers without any client. Each data class's createText output must
 * parse back through loadFromText with the same values, including empty fields.
 * EscapedStringTokenizer must split and unescape correctly. Fonctions must handle base64 file
 * transfer, ages and completion of a typed prefix against a friend list.
 */
package cylenor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** Job 24 and 25: the data texts and Fonctions. */
public class DonneesTest {

	@Test
	public void lesTextesDesDonneesFontLAllerRetour() {
		// The preview is built with an empty room and the password "x". After the round trip the
		// empty field must still read as "", not shift the fields after it.
		final ApercuPartie ap = ApercuPartie.loadFromText(new ApercuPartie(2, 4, "60", "Rummy", "a,b", 7, true, 1, "", "x").createText());
		assertEquals(7, ap.getId());
		assertEquals(4, ap.getNb_joueurs_max());
		assertTrue(ap.isPrive());
		assertEquals("", ap.getSalle());
		assertEquals("x", ap.getMdp());

		final InfosConnecte ic = InfosConnecte.getDefaut(3, "joueur");
		// Room and game membership added to a default entry must survive the text form.
		ic.ajout_salle("salle1");
		ic.ajout_partie(5);
		final InfosConnecte lu = InfosConnecte.loadFromText(ic.createText());
		assertEquals("joueur", lu.getPseudo());
		assertEquals(3, lu.getId_client());
		assertTrue(lu.contientSalle("salle1"));
		assertTrue(lu.contientPartie(5));

		// The room round trip also carries an empty password next to non-empty fields.
		final InfosSalle is = InfosSalle.loadFromText(new InfosSalle(4, "Salon", "fr", "desc", 2, "", "bienvenue", 3, "joueur").createText());
		assertEquals("Salon", is.getNom_salle());
		assertEquals("", is.getMdp());
		assertEquals("bienvenue", is.getMessage_accueil());
		assertEquals(3, is.getId_proprietaire());

		assertEquals(9, InfosIgnore.loadFromText(new InfosIgnore(9, "x").createText()).getId_client());
		final InfosRecherche ir = InfosRecherche.loadFromText(new InfosRecherche(8, "y").createText());
		assertEquals("y", ir.getPseudo());

		final ArrayList<InfosNews> news = new ArrayList<InfosNews>();
		// The content holds "/" and "!" so the test shows these characters pass unchanged through
		// the news text form.
		news.add(new InfosNews("Titre", "auteur", "12/05/2008", "a/b!c"));
		final InfosNews n = InfosNews.loadsFromText(InfosNews.createText(news)).get(0);
		assertEquals("12/05/2008", n.date);
		assertEquals("a/b!c", n.contenu);
	}

	@Test
	public void reglesDuDecoupage() {
		// With ';' as the separator: ";;" yields an empty token, "\;" keeps an escaped separator
		// inside the token ("b;c"), and the trailing ";" ends the input.
		final EscapedStringTokenizer est = new EscapedStringTokenizer("a;;b\\;c;", ';');
		assertEquals("a", est.nextToken());
		assertEquals("", est.nextToken());
		assertEquals("b;c", est.nextToken());
		assertFalse(est.hasMoreTokens());
		// Past the end, nextToken returns "" instead of throwing.
		assertEquals("", est.nextToken());
	}

	@Test
	public void fonctions() throws Exception {
		final File source = File.createTempFile("avatar", ".bin");
		final byte[] octets = new byte[200];
		// Fills the buffer with the bytes 0 to 199 in order.
		for (int i = 0; i < octets.length; i++) {
			octets[i] = (byte) i;
		}
		Files.write(source.toPath(), octets);
		final String texte = Fonctions.encodeBase64(source.getPath());
		// 200 bytes give 268 base64 characters (67 groups of 4), so the text wraps. The second
		// line must start right after 76 characters and one line separator.
		assertEquals(76 + System.lineSeparator().length(), texte.indexOf(texte.split(System.lineSeparator())[1]));
		final File copie = File.createTempFile("copie", ".bin");
		Fonctions.decodeBase64File(texte, copie);
		assertArrayEquals(octets, Files.readAllBytes(copie.toPath()));
		// A file that is not an image gives a null image URL.
		assertNull(Fonctions.getImageURL(copie.toURI().toURL()));

		final long naissance = new GregorianCalendar(2000, Calendar.JUNE, 15).getTimeInMillis();
		// Age counts whole years: one day before the birthday it is still 19, and on the day it is
		// 20.
		assertEquals(19, Fonctions.getAge(naissance, new GregorianCalendar(2020, Calendar.JUNE, 14).getTimeInMillis()));
		assertEquals(20, Fonctions.getAge(naissance, new GregorianCalendar(2020, Calendar.JUNE, 15).getTimeInMillis()));

		final ArrayList<InfosConnecte> amis = new ArrayList<InfosConnecte>(Arrays.asList(
				InfosConnecte.getDefaut(1, "Alice"), InfosConnecte.getDefaut(2, "Alicia"), InfosConnecte.getDefaut(3, "Bob")));
		// "al" matches both Alice and Alicia, so the result is their common prefix in lower case,
		// "alic". "b" matches only Bob, which comes back whole with its case.
		assertEquals("alic", Fonctions.recherche("al", amis));
		assertEquals("Bob", Fonctions.recherche("b", amis));
	}
}
