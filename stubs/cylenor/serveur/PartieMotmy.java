package cylenor.serveur;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;

import cylenor.ApercuPartie;
import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.EchangeJeu;
import cylenor.InfosConnecte;
import cylenor.Jeton;
import cylenor.Jeu;
import cylenor.Joueur;
import cylenor.ValideJeu;
import cylenor.rummy.JeuRummy;

/**
 * Stand-in of the game server for one game of the word game (not a real server: it checks no
 * dictionary, it takes every grid a player validates). It keeps the seats, ready flags and rules,
 * deals the tiles from a shuffled bag, takes validations from the player whose turn it is, counts
 * the points of the new words, passes the turn, ends the game, and runs the vote when a player
 * leaves a running game. Every call comes with the server's lock held.
 */
public class PartieMotmy extends PartieServeur {

	/** Number of tiles in a rack. */
	static final int TAILLE_PLAQUETTE = 7;

	/** Letters of the bag: letter, number of tiles, value. */
	static final Object[][] LETTRES = {
		{ "A", 9, 1 }, { "B", 2, 3 }, { "C", 2, 3 }, { "D", 3, 2 }, { "E", 14, 1 }, { "F", 2, 4 }, { "G", 2, 2 },
		{ "H", 2, 4 }, { "I", 8, 1 }, { "J", 1, 8 }, { "K", 1, 10 }, { "L", 5, 1 }, { "M", 3, 2 }, { "N", 6, 1 },
		{ "O", 6, 1 }, { "P", 2, 3 }, { "Q", 1, 8 }, { "R", 6, 1 }, { "S", 6, 1 }, { "T", 6, 1 }, { "U", 6, 1 },
		{ "V", 2, 4 }, { "W", 1, 10 }, { "X", 1, 10 }, { "Y", 1, 10 }, { "Z", 1, 10 } };

	final Jeu jeu;
	/** Clients that have the game open (connexionPartie, and not yet deconnexionPartie). */
	final ArrayList<Integer> clients = new ArrayList<Integer>();
	final ArrayList<Jeton> pioche = new ArrayList<Jeton>();
	boolean annulee = false;

	public PartieMotmy(final ServeurBouchon serveur, final int id, final String jeu, final int idCreateur) {
		super(serveur, id, jeu, idCreateur);
		this.jeu = new Jeu(jeu, BigInteger.valueOf(id), "", 2);
		this.jeu.joueurs[0] = nouveauJoueur(idCreateur);
	}

	Joueur nouveauJoueur(final int idClient) {
		final InfosConnecte infos = serveur.getJoueur(idClient);
		return new Joueur(idClient, infos == null ? "?" : infos.getPseudo(), infos == null ? InfosConnecte.defautAvatar : infos.getAvatar());
	}

	@Override
	public void commande(final int idClient, final String commande, final String trame) {
		final String valeur = Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_VALEUR);
		final int place = jeu.rechercheJoueur(idClient);
		switch (commande) {
		case ConstantesGlobal.CMD_CONNEXION_PARTIE:
			if (!clients.contains(idClient)) {
				clients.add(idClient);
			}
			if (place != -1 && jeu.joueurs[place].deconnecte) {
				// The player is back: he takes his seat again and a vote about him closes.
				jeu.joueurs[place].deconnecte = false;
				if (jeu.vote_en_cours && jeu.joueur_vote == place) {
					finVote();
				}
				jeu.info = jeu.joueurs[place].login + " est de retour";
			}
			majClients();
			break;
		case ConstantesGlobal.CMD_DECONNEXION_PARTIE:
			quitte(idClient);
			break;
		case ConstantesGlobal.CMD_REJOINDRE:
			rejoindre(idClient, ServeurBouchon.entier(valeur), Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_MDP));
			break;
		case ConstantesGlobal.CMD_EST_PRET:
			if (place != -1 && !jeu.debutee) {
				jeu.joueurs[place].pret = !jeu.joueurs[place].pret;
				majClients();
			}
			break;
		case ConstantesGlobal.CMD_EXCLURE_PARTIE:
			exclure(idClient, place, ServeurBouchon.entier(valeur));
			break;
		case ConstantesGlobal.CMD_LANCER_PARTIE:
			lancer(idClient, place);
			break;
		case ConstantesGlobal.CMD_CHANGER_REGLES:
			changerRegle(idClient, place, Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_NOM), valeur);
			break;
		case ConstantesGlobal.CMD_VALIDATION:
			valider(idClient, place, ValideJeu.loadFromText(ConstantesGlobal.getDonnees(trame)));
			break;
		case ConstantesGlobal.CMD_MONTRER_COUP:
			for (int client : clients) {
				if (client != idClient) {
					serveur.envoi(client, ConstantesGlobal.montrerCoup(id, ConstantesGlobal.getDonnees(trame)));
				}
			}
			break;
		case ConstantesGlobal.CMD_CHOIX_VOTE:
			choixVote(place, ServeurBouchon.entier(valeur));
			break;
		default:
			// The word game has no replay vote and no saved games.
		}
	}

	@Override
	public void deconnecte(final int idClient) {
		if (clients.contains(idClient) || jeu.contientJoueur(idClient)) {
			quitte(idClient);
		}
	}

	@Override
	public boolean contientJoueur(final int idClient) {
		return jeu.contientJoueur(idClient);
	}

	@Override
	public ApercuPartie apercu() {
		final StringBuilder noms = new StringBuilder();
		for (int i = 0; i < jeu.nb_joueurs; i++) {
			if (jeu.joueurs[i] != null) {
				noms.append(noms.length() > 0 ? ", " : "").append(jeu.joueurs[i].login);
			}
		}
		final int statut = annulee ? ApercuPartie.STATUT_ANNULEE : jeu.fin ? ApercuPartie.STATUT_TERMINEE
				: jeu.debutee ? ApercuPartie.STATUT_EN_COURS : ApercuPartie.STATUT_CREATION;
		return new ApercuPartie(jeu.nbJoueurs(), jeu.nb_joueurs, jeu.regles.get("temps"), jeu.regles.get("type_jeu"), noms.toString(), id,
				!jeu.regles.get("password").equals(""), statut, "motmy_" + id, "");
	}

	/** Sends each client of the game its own view of the state. */
	void majClients() {
		for (int client : clients) {
			serveur.envoi(client, ConstantesGlobal.etatPartie(id, new EchangeJeu(jeu, client).createText()));
		}
	}

	void erreur(final int idClient, final String code) {
		serveur.envoi(idClient, ConstantesGlobal.erreurPartie(id, code));
	}

	/**
	 * A client closes the game or loses its connection. Before the start his seat is freed; in a
	 * running game the others vote on what to do. An empty game is dropped.
	 */
	void quitte(final int idClient) {
		clients.remove(Integer.valueOf(idClient));
		final int place = jeu.rechercheJoueur(idClient);
		if (place != -1) {
			if (!jeu.debutee) {
				libererPlace(place);
				serveur.majParties();
			} else if (!jeu.fin && !jeu.joueurs[place].deconnecte) {
				jeu.joueurs[place].deconnecte = true;
				jeu.info = jeu.joueurs[place].login + " n'est plus connecté";
				if (!jeu.vote_en_cours && nbConnectes() > 0) {
					jeu.vote_en_cours = true;
					jeu.type_vote = JeuRummy.VOTE_JOUEUR_DECONNECTE;
					jeu.joueur_vote = place;
					for (int i = 0; i < jeu.nb_joueurs; i++) {
						if (jeu.joueurs[i] != null) {
							jeu.joueurs[i].choix_vote = "";
						}
					}
				} else if (jeu.vote_en_cours) {
					verifieVote();
				}
				if (jeu.joueur_tour == place && !jeu.vote_en_cours) {
					tourSuivant();
				}
			}
		}
		if (clients.isEmpty()) {
			serveur.retirePartie(this);
			return;
		}
		majClients();
	}

	/** Seated players still connected. */
	int nbConnectes() {
		int nombre = 0;
		for (int i = 0; i < jeu.nb_joueurs; i++) {
			if (jeu.joueurs[i] != null && !jeu.joueurs[i].deconnecte) {
				nombre++;
			}
		}
		return nombre;
	}

	/** Frees a seat before the start; the players after it move up, so the host stays in seat 0. */
	void libererPlace(final int place) {
		for (int i = place; i < jeu.nb_joueurs - 1; i++) {
			jeu.joueurs[i] = jeu.joueurs[i + 1];
		}
		jeu.joueurs[jeu.nb_joueurs - 1] = null;
	}

	void rejoindre(final int idClient, final int position, final String mdp) {
		if (jeu.debutee || jeu.contientJoueur(idClient)) {
			return;
		}
		if (!jeu.regles.get("password").equals("") && !jeu.regles.get("password").equals(mdp)) {
			erreur(idClient, ConstantesGlobal.ERREUR_MOT_DE_PASSE);
			return;
		}
		int place = position >= 0 && position < jeu.nb_joueurs && jeu.joueurs[position] == null ? position : -1;
		for (int i = 0; i < jeu.nb_joueurs && place == -1; i++) {
			if (jeu.joueurs[i] == null) {
				place = i;
			}
		}
		if (place == -1) {
			erreur(idClient, ConstantesGlobal.ERREUR_PARTIE_PLEINE);
			return;
		}
		jeu.joueurs[place] = nouveauJoueur(idClient);
		if (!clients.contains(idClient)) {
			clients.add(idClient);
		}
		majClients();
		serveur.majParties();
	}

	/** The host excludes a seat; a player may also leave his own seat this way. */
	void exclure(final int idClient, final int place, final int position) {
		if (jeu.debutee || position < 0 || position >= jeu.nb_joueurs || jeu.joueurs[position] == null) {
			return;
		}
		if (place != 0 && place != position) {
			erreur(idClient, ConstantesGlobal.ERREUR_NON_HOTE);
			return;
		}
		libererPlace(position);
		majClients();
		serveur.majParties();
	}

	void changerRegle(final int idClient, final int place, final String nom, final String valeur) {
		if (jeu.debutee || nom.equals("")) {
			return;
		}
		if (place != 0) {
			erreur(idClient, ConstantesGlobal.ERREUR_NON_HOTE);
			return;
		}
		if (nom.equals("nb_joueurs")) {
			final int nombre = ServeurBouchon.entier(valeur);
			if (nombre < 2 || nombre > 6 || nombre < jeu.nbJoueurs()) {
				majClients();
				return;
			}
			final Joueur[] joueurs = new Joueur[nombre];
			int k = 0;
			for (int i = 0; i < jeu.nb_joueurs; i++) {
				if (jeu.joueurs[i] != null) {
					joueurs[k++] = jeu.joueurs[i];
				}
			}
			jeu.joueurs = joueurs;
			jeu.nb_joueurs = nombre;
		}
		if (nom.equals("temps")) {
			jeu.temps_tour = ServeurBouchon.entier(valeur);
		}
		jeu.regles.put(nom, valeur);
		majClients();
		serveur.majParties();
	}

	/** Starts the game once every seat is taken and ready: bag, racks, first turn. */
	void lancer(final int idClient, final int place) {
		if (jeu.debutee) {
			return;
		}
		if (place != 0) {
			erreur(idClient, ConstantesGlobal.ERREUR_NON_HOTE);
			return;
		}
		for (int i = 0; i < jeu.nb_joueurs; i++) {
			if (jeu.joueurs[i] == null || !jeu.joueurs[i].pret) {
				erreur(idClient, ConstantesGlobal.ERREUR_PARTIE_INCOMPLETE);
				return;
			}
		}
		pioche.clear();
		int idJeton = 1;
		for (Object[] lettre : LETTRES) {
			final int valeur = (Integer) lettre[2];
			final String couleur = valeur == 1 ? "noir" : valeur <= 3 ? "bleu" : valeur <= 8 ? "orange" : "rouge";
			for (int n = 0; n < (Integer) lettre[1]; n++) {
				pioche.add(new Jeton(idJeton++, valeur, couleur, (String) lettre[0], false));
			}
		}
		pioche.add(new Jeton(idJeton++, 0, "rouge", "", true));
		pioche.add(new Jeton(idJeton++, 0, "rouge", "", true));
		Collections.shuffle(pioche);
		jeu.grille = new Jeton[Jeu.TAILLE_GRILLE][Jeu.TAILLE_GRILLE];
		jeu.grille_validation = new Jeton[Jeu.TAILLE_GRILLE][Jeu.TAILLE_GRILLE];
		for (int i = 0; i < jeu.nb_joueurs; i++) {
			jeu.joueurs[i].points = 0;
			jeu.joueurs[i].plaquette.tab_jetons.clear();
			jeu.joueurs[i].joker.clear();
			piocher(jeu.joueurs[i]);
		}
		jeu.temps_tour = ServeurBouchon.entier(jeu.regles.get("temps"));
		jeu.joueur_tour = 0;
		jeu.nb_tours = 0;
		jeu.tour_pioche_vide = 0;
		jeu.debutee = true;
		jeu.info = "La partie commence";
		majClients();
		serveur.majParties();
	}

	/** Fills a rack from the bag; a joker drawn is the player's. */
	void piocher(final Joueur joueur) {
		while (joueur.plaquette.tab_jetons.size() < TAILLE_PLAQUETTE && !pioche.isEmpty()) {
			final Jeton jeton = pioche.remove(pioche.size() - 1);
			joueur.plaquette.tab_jetons.add(jeton);
			if (jeton.joker && !joueur.aJoker(jeton)) {
				joueur.joker.add(jeton);
			}
		}
		if (pioche.isEmpty() && jeu.tour_pioche_vide == 0) {
			jeu.tour_pioche_vide = jeu.nb_tours + 1;
		}
	}

	/**
	 * A validation: only from the player whose turn it is. An exchange puts the chosen tiles back
	 * in the bag and deals new ones; otherwise the grid is kept, the player scores the words that
	 * hold a new tile, and his rack is refilled.
	 */
	void valider(final int idClient, final int place, final ValideJeu valide) {
		if (!jeu.debutee || jeu.fin || jeu.vote_en_cours) {
			return;
		}
		if (place == -1 || place != jeu.joueur_tour) {
			erreur(idClient, ConstantesGlobal.ERREUR_PAS_VOTRE_TOUR);
			return;
		}
		final Joueur joueur = jeu.joueurs[place];
		final ArrayList<Jeton> main = joueur.plaquette.tab_jetons;
		if (!valide.jetonsEchange.isEmpty()) {
			int rendus = 0;
			for (Jeton jeton : valide.jetonsEchange) {
				if (main.remove(jeton)) {
					pioche.add(jeton);
					joueur.joker.remove(jeton);
					rendus++;
				}
			}
			Collections.shuffle(pioche);
			piocher(joueur);
			jeu.info = joueur.login + " a échangé " + rendus + " jeton(s)";
			jeu.derniers_coups = new ArrayList<Jeton>();
		} else {
			final ArrayList<Jeton> avant = jetons(jeu.grille);
			final ArrayList<Jeton> apres = jetons(valide.grille);
			final ArrayList<Jeton> poses = new ArrayList<Jeton>();
			for (Jeton jeton : apres) {
				if (!avant.contains(jeton)) {
					poses.add(jeton);
				}
			}
			// Tiles taken off the grid (a joker replaced) go to the rack; tiles laid leave it.
			for (Jeton jeton : avant) {
				if (!apres.contains(jeton)) {
					main.add(jeton);
					if (jeton.joker && !joueur.aJoker(jeton)) {
						joueur.joker.add(jeton);
					}
				}
			}
			main.removeAll(poses);
			jeu.grille = valide.grille;
			jeu.construireSegments();
			final ArrayList<ArrayList<Jeton>> nouveaux = new ArrayList<ArrayList<Jeton>>();
			for (ArrayList<Jeton> mot : jeu.segments) {
				for (Jeton jeton : poses) {
					if (mot.contains(jeton)) {
						nouveaux.add(mot);
						break;
					}
				}
			}
			final int points = jeu.calculeSommeMots(nouveaux);
			joueur.points += points;
			jeu.valeurs_jokers = valide.valeurs_jokers;
			jeu.grille_validation = valide.grille;
			jeu.derniers_coups = poses;
			jeu.info_erreur_rapport = "";
			jeu.info = joueur.login + " a posé " + poses.size() + " jeton(s) : " + points + " points";
			piocher(joueur);
		}
		jeu.nb_tours++;
		final String maxCoups = jeu.regles.get("max_coups");
		final int max = ServeurBouchon.entier(maxCoups);
		if ((pioche.isEmpty() && main.isEmpty()) || (max > 0 && jeu.nb_tours >= max * jeu.nb_joueurs)) {
			finPartie(-1);
		} else {
			tourSuivant();
		}
		majClients();
	}

	static ArrayList<Jeton> jetons(final Jeton[][] grille) {
		final ArrayList<Jeton> liste = new ArrayList<Jeton>();
		for (Jeton[] ligne : grille) {
			for (Jeton jeton : ligne) {
				if (jeton != null) {
					liste.add(jeton);
				}
			}
		}
		return liste;
	}

	/** Passes the turn to the next connected player. */
	void tourSuivant() {
		for (int i = 1; i <= jeu.nb_joueurs; i++) {
			final int suivant = (jeu.joueur_tour + i) % jeu.nb_joueurs;
			if (jeu.joueurs[suivant] != null && !jeu.joueurs[suivant].deconnecte) {
				jeu.joueur_tour = suivant;
				return;
			}
		}
	}

	/**
	 * Ends the game: the given seat wins, or with -1 the player with most points; each result goes
	 * to the ranking.
	 */
	void finPartie(final int vainqueur) {
		jeu.fin = true;
		jeu.vote_en_cours = false;
		jeu.vainqueur = vainqueur;
		for (int i = 0; i < jeu.nb_joueurs && vainqueur == -1; i++) {
			if (jeu.joueurs[i] != null && (jeu.vainqueur == -1 || jeu.joueurs[i].points > jeu.joueurs[jeu.vainqueur].points)) {
				jeu.vainqueur = i;
			}
		}
		for (int i = 0; i < jeu.nb_joueurs; i++) {
			if (jeu.joueurs[i] != null) {
				serveur.enregistreResultat(jeu.regles.get("type_jeu"), jeu.joueurs[i].id_login, jeu.joueurs[i].points, i == jeu.vainqueur);
			}
		}
		jeu.info = "Partie terminée : " + jeu.joueurs[jeu.vainqueur].login + " gagne avec " + jeu.joueurs[jeu.vainqueur].points + " points";
		serveur.majParties();
	}

	void choixVote(final int place, final int choix) {
		if (!jeu.vote_en_cours || place == -1 || place == jeu.joueur_vote || jeu.joueurs[place].deconnecte) {
			return;
		}
		jeu.joueurs[place].choix_vote = String.valueOf(choix);
		verifieVote();
		majClients();
	}

	/** Applies the vote once every connected player has voted: the choice with most votes wins, waiting on a tie. */
	void verifieVote() {
		final int[] voix = new int[4];
		for (int i = 0; i < jeu.nb_joueurs; i++) {
			if (jeu.joueurs[i] != null && i != jeu.joueur_vote && !jeu.joueurs[i].deconnecte) {
				final int choix = ServeurBouchon.entier(jeu.joueurs[i].choix_vote);
				if (choix != JeuRummy.CHOIX_CONTINUER && choix != JeuRummy.CHOIX_ATTENDRE && choix != JeuRummy.CHOIX_ANNULER) {
					return;
				}
				voix[choix == JeuRummy.CHOIX_CONTINUER ? 1 : choix == JeuRummy.CHOIX_ANNULER ? 3 : 2]++;
			}
		}
		final int place = jeu.joueur_vote;
		finVote();
		if (voix[3] > voix[1] && voix[3] > voix[2]) {
			annulee = true;
			jeu.fin = true;
			jeu.vainqueur = -1;
			jeu.info = "Partie annulée";
			serveur.majParties();
		} else if (voix[1] > voix[2] && voix[1] > voix[3]) {
			retirerJoueur(place);
		} else {
			jeu.info = "On attend le retour de " + jeu.joueurs[place].login;
			if (jeu.joueur_tour == place) {
				tourSuivant();
			}
		}
	}

	void finVote() {
		jeu.vote_en_cours = false;
		jeu.type_vote = 0;
		jeu.joueur_vote = -1;
		for (int i = 0; i < jeu.nb_joueurs; i++) {
			if (jeu.joueurs[i] != null) {
				jeu.joueurs[i].choix_vote = "";
			}
		}
	}

	/**
	 * The vote chose to go on without the player: he loses, his tiles go back to the bag, and the
	 * seats after his move up. In a game of two the other player wins; the seats stay, since the
	 * game screen always shows two players.
	 */
	void retirerJoueur(final int place) {
		final Joueur parti = jeu.joueurs[place];
		if (jeu.nb_joueurs <= 2) {
			finPartie(1 - place);
			return;
		}
		serveur.enregistreResultat(jeu.regles.get("type_jeu"), parti.id_login, parti.points, false);
		pioche.addAll(parti.plaquette.tab_jetons);
		Collections.shuffle(pioche);
		final Joueur[] joueurs = new Joueur[jeu.nb_joueurs - 1];
		for (int i = 0, k = 0; i < jeu.nb_joueurs; i++) {
			if (i != place) {
				joueurs[k++] = jeu.joueurs[i];
			}
		}
		final boolean sonTour = jeu.joueur_tour == place;
		if (jeu.joueur_tour > place) {
			jeu.joueur_tour--;
		} else if (sonTour) {
			jeu.joueur_tour = joueurs.length == 0 ? 0 : place % joueurs.length;
		}
		jeu.joueurs = joueurs;
		jeu.nb_joueurs = joueurs.length;
		jeu.regles.put("nb_joueurs", String.valueOf(jeu.nb_joueurs));
		jeu.info = parti.login + " a quitté la partie";
		if (sonTour && jeu.joueurs[jeu.joueur_tour].deconnecte) {
			tourSuivant();
		}
		serveur.majParties();
	}
}
