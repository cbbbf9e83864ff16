package cylenor.serveur;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import cylenor.ApercuPartie;
import cylenor.Balises;
import cylenor.ConstantesGlobal;
import cylenor.ConstantesJeux;
import cylenor.Fonctions;
import cylenor.InfosAlerte;
import cylenor.InfosClassement;
import cylenor.InfosConnecte;
import cylenor.InfosIgnore;
import cylenor.InfosRecherche;
import cylenor.InfosSalle;

/**
 * Stand-in of the game server, so that the client can run: it is not a real server. One Java
 * program listening on a loopback port, keeping everything in memory: logins (any pseudo gets an
 * id, the same one at each login), the lists of players, rooms and games, chat, friends and
 * ignored players, avatars, ranking of the games finished since it started, alerts, and the games
 * themselves (PartieMotmy, PartieRummy). It checks no dictionary and no rummy combination.
 */
public class ServeurBouchon {

	/** Limit of games a player may have open at once. */
	public static final int LIMITE_PARTIES = 3;

	final ServerSocket socketServeur;
	final HashMap<String, Integer> idsParPseudo = new HashMap<String, Integer>();
	final HashMap<Integer, Long> inscriptions = new HashMap<Integer, Long>();
	final LinkedHashMap<Integer, Writer> sorties = new LinkedHashMap<Integer, Writer>();
	final LinkedHashMap<Integer, InfosConnecte> connectes = new LinkedHashMap<Integer, InfosConnecte>();
	final HashMap<Integer, String> avatars = new HashMap<Integer, String>();
	final HashMap<Integer, ArrayList<InfosIgnore>> amis = new HashMap<Integer, ArrayList<InfosIgnore>>();
	final HashMap<Integer, ArrayList<InfosIgnore>> ignores = new HashMap<Integer, ArrayList<InfosIgnore>>();
	final HashMap<String, ArrayList<Integer>> membres = new HashMap<String, ArrayList<Integer>>();
	final ArrayList<InfosSalle> salles = new ArrayList<InfosSalle>();
	final LinkedHashMap<Integer, PartieServeur> parties = new LinkedHashMap<Integer, PartieServeur>();
	final ArrayList<long[]> resultats = new ArrayList<long[]>();
	final ArrayList<String> jeuxResultats = new ArrayList<String>();
	public final ArrayList<InfosAlerte> alertes = new ArrayList<InfosAlerte>();
	final File dossierAvatars;
	int prochainId = 1;
	int prochaineSalle = 1;
	int prochainePartie = 1;

	/**
	 * Opens the port on the loopback address and starts accepting clients.
	 *
	 * @param port The port (0: any free port).
	 */
	public ServeurBouchon(final int port) throws IOException {
		socketServeur = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		dossierAvatars = Files.createTempDirectory("avatars").toFile();
		final Thread accepte = new Thread(() -> {
			while (!socketServeur.isClosed()) {
				try {
					final Socket s = socketServeur.accept();
					new Thread(() -> client(s)).start();
				} catch (IOException e) {
					// The server is closed.
				}
			}
		});
		accepte.setDaemon(true);
		accepte.start();
	}

	public int getPort() {
		return socketServeur.getLocalPort();
	}

	public void fermer() throws IOException {
		socketServeur.close();
	}

	/** Reads one client's frames until its connection closes. */
	void client(final Socket s) {
		int id = -1;
		try {
			final Reader entree = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
			final Writer sortie = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			String texte;
			while ((texte = ConstantesGlobal.lireTrame(entree)) != null) {
				synchronized (this) {
					if (id == -1) {
						id = login(Balises.getValeurBalise(texte, ConstantesGlobal.BALISE_NOM), sortie);
					} else {
						commande(id, Balises.getValeurBalise(texte, ConstantesGlobal.BALISE_COMMANDE), texte);
					}
				}
			}
		} catch (IOException e) {
			// The connection is lost.
		}
		synchronized (this) {
			if (id != -1) {
				deconnecte(id);
			}
		}
	}

	int login(final String pseudo, final Writer sortie) {
		Integer id = idsParPseudo.get(pseudo);
		if (id == null) {
			id = prochainId++;
			idsParPseudo.put(pseudo, id);
			inscriptions.put(id, System.currentTimeMillis());
		}
		final InfosConnecte ic = new InfosConnecte(id, pseudo, false, false, false, false, new ArrayList<Integer>(),
				InfosConnecte.statutNormal, "0", false, InfosConnecte.defautAvatar, "--", InfosConnecte.sexeNonDefini, "--",
				new ArrayList<String>(), inscriptions.get(id));
		if (avatars.containsKey(id)) {
			ic.setAvatar(avatars.get(id));
		}
		sorties.put(id, sortie);
		connectes.put(id, ic);
		envoi(id, ConstantesGlobal.acquittement(ConstantesGlobal.CMD_LOGIN, String.valueOf(id)));
		envoiListes(id);
		envoi(id, ConstantesGlobal.trame(ConstantesGlobal.CMD_LISTE_SALLES, InfosSalle.createText(salles)));
		envoi(id, ConstantesGlobal.trame(ConstantesGlobal.CMD_LISTE_PARTIES, ApercuPartie.createText(apercus())));
		majConnectes();
		return id;
	}

	synchronized void deconnecte(final int id) {
		sorties.remove(id);
		connectes.remove(id);
		for (String salle : new ArrayList<String>(membres.keySet())) {
			quitteSalle(id, salle);
		}
		for (PartieServeur p : new ArrayList<PartieServeur>(parties.values())) {
			p.deconnecte(id);
		}
		majConnectes();
	}

	void commande(final int id, final String commande, final String trame) {
		final String nom = Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_NOM);
		final String valeur = Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_VALEUR);
		final String donnees = ConstantesGlobal.getDonnees(trame);
		final int idJoueur = entier(Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_ID_JOUEUR));
		switch (commande) {
		case ConstantesGlobal.CMD_CONNEXION_SALLE_TCHAT:
			if (!membres.containsKey(nom)) {
				membres.put(nom, new ArrayList<Integer>());
			}
			if (!membres.get(nom).contains(id)) {
				membres.get(nom).add(id);
				connectes.get(id).ajout_salle(nom);
			}
			majSalles();
			majConnectes();
			break;
		case ConstantesGlobal.CMD_DECONNEXION_SALLE_TCHAT:
			quitteSalle(id, nom);
			majConnectes();
			break;
		case ConstantesGlobal.CMD_MESSAGE_SALLE:
			if (membres.containsKey(nom) && membres.get(nom).contains(id)) {
				for (int m : membres.get(nom)) {
					envoi(m, ConstantesGlobal.messageSalle(nom, donnees));
				}
			}
			break;
		case ConstantesGlobal.CMD_MESSAGE_PRIVE:
			envoi(idJoueur, ConstantesGlobal.messagePrive(id, donnees));
			break;
		case ConstantesGlobal.CMD_AJOUT_AMI:
		case ConstantesGlobal.CMD_ENLEVE_AMI:
		case ConstantesGlobal.CMD_AJOUT_IGNORE:
		case ConstantesGlobal.CMD_ENLEVE_IGNORE:
			changeListe(id, commande, idJoueur);
			break;
		case ConstantesGlobal.CMD_CREER_SALLE:
		case ConstantesGlobal.CMD_MODIFIER_SALLE:
			salle(id, commande, trame, nom, donnees, entier(valeur));
			break;
		case ConstantesGlobal.CMD_LISTE_EXCLUS_SALLE:
			envoi(id, ConstantesGlobal.acquittement(ConstantesGlobal.CODE_ACQUITTEMENT_EXCLUS_SALLE,
					InfosRecherche.createText(new ArrayList<InfosRecherche>())));
			break;
		case ConstantesGlobal.CMD_MODIFIE_AVATAR:
			try {
				final String fichier = id + "_" + new File(nom).getName();
				Fonctions.decodeBase64File(donnees, new File(dossierAvatars, fichier));
				avatars.put(id, fichier);
				connectes.get(id).setAvatar(fichier);
				majConnectes();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case ConstantesGlobal.CMD_SUPPRIME_AVATAR:
			avatars.remove(id);
			connectes.get(id).setAvatar(InfosConnecte.defautAvatar);
			majConnectes();
			break;
		case ConstantesGlobal.CMD_CLASSEMENT:
			envoi(id, ConstantesGlobal.acquittement(ConstantesGlobal.CODE_ACQUITTEMENT_CLASSEMENT, classement(idJoueur, nom).createText()));
			break;
		case ConstantesGlobal.CMD_AJOUT_ALERTE:
			final InfosAlerte alerte = InfosAlerte.loadFromText(donnees);
			alertes.add(alerte);
			System.out.println("Alerte : " + alerte.createText());
			break;
		case ConstantesGlobal.CMD_CREER_PARTIE:
			creerPartie(id, nom);
			break;
		default:
			final PartieServeur p = parties.get(entier(Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_ID_PARTIE)));
			if (p != null) {
				p.commande(id, commande, trame);
			}
		}
	}

	static int entier(final String texte) {
		try {
			return Integer.parseInt(texte);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	void quitteSalle(final int id, final String salle) {
		if (membres.containsKey(salle) && membres.get(salle).remove(Integer.valueOf(id))) {
			if (connectes.containsKey(id)) {
				connectes.get(id).supprimerSalle(salle);
			}
			majSalles();
		}
	}

	void changeListe(final int id, final String commande, final int idJoueur) {
		final boolean ami = commande.equals(ConstantesGlobal.CMD_AJOUT_AMI) || commande.equals(ConstantesGlobal.CMD_ENLEVE_AMI);
		final HashMap<Integer, ArrayList<InfosIgnore>> listes = ami ? amis : ignores;
		if (!listes.containsKey(id)) {
			listes.put(id, new ArrayList<InfosIgnore>());
		}
		final ArrayList<InfosIgnore> liste = listes.get(id);
		liste.removeIf(ii -> ii.getId_client() == idJoueur);
		if (commande.equals(ConstantesGlobal.CMD_AJOUT_AMI) || commande.equals(ConstantesGlobal.CMD_AJOUT_IGNORE)) {
			final InfosConnecte ic = connectes.get(idJoueur);
			liste.add(new InfosIgnore(idJoueur, ic != null ? ic.getPseudo() : ""));
		}
		envoiListes(id);
	}

	void envoiListes(final int id) {
		envoi(id, ConstantesGlobal.trame(ConstantesGlobal.CMD_LISTE_AMIS, InfosIgnore.createText(amis.getOrDefault(id, new ArrayList<InfosIgnore>()))));
		envoi(id, ConstantesGlobal.trame(ConstantesGlobal.CMD_LISTE_IGNORES, InfosIgnore.createText(ignores.getOrDefault(id, new ArrayList<InfosIgnore>()))));
	}

	void salle(final int id, final String commande, final String trame, final String nom, final String accueil, final int idSalle) {
		final boolean creation = commande.equals(ConstantesGlobal.CMD_CREER_SALLE);
		final String code = creation ? ConstantesGlobal.CODE_ACQUITTEMENT_CREER_SALLE : ConstantesGlobal.CODE_ACQUITTEMENT_MODIFIER_SALLE;
		InfosSalle ancienne = null;
		for (InfosSalle s : salles) {
			if (s.getId_salle() == idSalle) {
				ancienne = s;
			} else if (s.getNom_salle().equalsIgnoreCase(nom)) {
				envoi(id, ConstantesGlobal.acquittement(code, ConstantesGlobal.ERREUR_NOM_SALLE_PRIS));
				return;
			}
		}
		if (!creation && (ancienne == null || ancienne.getId_proprietaire() != id)) {
			envoi(id, ConstantesGlobal.acquittement(code, ConstantesGlobal.ERREUR_NON_HOTE));
			return;
		}
		final InfosSalle salle = new InfosSalle(creation ? prochaineSalle++ : idSalle, nom,
				Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_LANGUE), Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_DESCRIPTION),
				0, Balises.getValeurBalise(trame, ConstantesGlobal.BALISE_MDP), accueil, id, connectes.get(id).getPseudo());
		if (ancienne != null) {
			salles.set(salles.indexOf(ancienne), salle);
		} else {
			salles.add(salle);
		}
		envoi(id, ConstantesGlobal.acquittement(code, ""));
		majSalles();
	}

	void creerPartie(final int id, final String jeu) {
		int ouvertes = 0;
		for (PartieServeur p : parties.values()) {
			if (p.contientJoueur(id)) {
				ouvertes++;
			}
		}
		if (ouvertes >= LIMITE_PARTIES) {
			envoi(id, ConstantesGlobal.acquittement(ConstantesGlobal.CODE_ACQUITTEMENT_PARTIE, ConstantesGlobal.ERREUR_LIMITE_PARTIES));
			return;
		}
		final int idPartie = prochainePartie++;
		final PartieServeur p = jeu.equals(ConstantesJeux.MOTMY) ? new PartieMotmy(this, idPartie, jeu, id)
				: new PartieRummy(this, idPartie, jeu, id);
		parties.put(idPartie, p);
		envoi(id, ConstantesGlobal.acquittement(ConstantesGlobal.CODE_ACQUITTEMENT_PARTIE,
				Balises.createBalise(ConstantesGlobal.BALISE_ID_PARTIE, String.valueOf(idPartie))));
		majParties();
	}

	/** The ranking of a player for a game, from the games finished since the server started. */
	InfosClassement classement(final int idJoueur, final String jeu) {
		final InfosClassement ic = new InfosClassement(jeu);
		final Calendar maintenant = Calendar.getInstance();
		for (int periode = 0; periode < 3; periode++) {
			final HashMap<Long, int[]> figures = new HashMap<Long, int[]>();
			for (int i = 0; i < resultats.size(); i++) {
				final long[] r = resultats.get(i);
				final Calendar date = Calendar.getInstance();
				date.setTimeInMillis(r[3]);
				final boolean dansPeriode = periode == 0
						|| (date.get(Calendar.YEAR) == maintenant.get(Calendar.YEAR) && date.get(Calendar.MONTH) == maintenant.get(Calendar.MONTH)
								&& (periode == 1 || date.get(Calendar.DAY_OF_MONTH) == maintenant.get(Calendar.DAY_OF_MONTH)));
				if (jeuxResultats.get(i).equals(jeu) && dansPeriode) {
					final int[] f = figures.computeIfAbsent(r[0], k -> new int[3]);
					f[0] += r[1];
					f[r[2] == 1 ? 1 : 2]++;
				}
			}
			final int[] f = figures.get((long) idJoueur);
			if (f == null) {
				continue;
			}
			int position = 1;
			for (int[] autre : figures.values()) {
				if (autre[0] > f[0]) {
					position++;
				}
			}
			if (periode == 0) {
				ic.generalPosition = position;
				ic.generalScore = f[0];
				ic.generalWins = f[1];
				ic.generalLosses = f[2];
			} else if (periode == 1) {
				ic.monthlyPosition = position;
				ic.monthlyScore = f[0];
				ic.monthlyWins = f[1];
				ic.monthlyLosses = f[2];
			} else {
				ic.dailyPosition = position;
				ic.dailyScore = f[0];
				ic.dailyWins = f[1];
				ic.dailyLosses = f[2];
			}
		}
		return ic;
	}

	public synchronized void enregistreResultat(final String jeu, final int idJoueur, final int points, final boolean victoire) {
		resultats.add(new long[] { idJoueur, points, victoire ? 1 : 0, System.currentTimeMillis() });
		jeuxResultats.add(jeu);
	}

	public synchronized void envoi(final int idClient, final String trame) {
		final Writer sortie = sorties.get(idClient);
		if (sortie == null) {
			return;
		}
		try {
			sortie.write(trame);
			sortie.write(ConstantesGlobal.FIN_TRAME);
			sortie.flush();
		} catch (IOException e) {
			// The reading thread sees the lost connection.
		}
	}

	public synchronized InfosConnecte getJoueur(final int idClient) {
		return connectes.get(idClient);
	}

	ArrayList<ApercuPartie> apercus() {
		final ArrayList<ApercuPartie> liste = new ArrayList<ApercuPartie>();
		for (PartieServeur p : parties.values()) {
			liste.add(p.apercu());
		}
		return liste;
	}

	public synchronized void majParties() {
		final String trame = ConstantesGlobal.trame(ConstantesGlobal.CMD_LISTE_PARTIES, ApercuPartie.createText(apercus()));
		for (int id : sorties.keySet()) {
			envoi(id, trame);
		}
	}

	public synchronized void retirePartie(final PartieServeur p) {
		parties.remove(p.id);
		majParties();
	}

	void majConnectes() {
		final String trame = ConstantesGlobal.trame(ConstantesGlobal.CMD_LISTE_CONNECTES,
				InfosConnecte.createText(new ArrayList<InfosConnecte>(connectes.values())));
		for (int id : sorties.keySet()) {
			envoi(id, trame);
		}
	}

	void majSalles() {
		for (int i = 0; i < salles.size(); i++) {
			final InfosSalle s = salles.get(i);
			final ArrayList<Integer> m = membres.get(s.getNom_salle());
			salles.set(i, new InfosSalle(s.getId_salle(), s.getNom_salle(), s.getLangue(), s.getDescription(), m == null ? 0 : m.size(),
					s.getMdp(), s.getMessage_accueil(), s.getId_proprietaire(), s.getNom_proprietaire()));
		}
		final String trame = ConstantesGlobal.trame(ConstantesGlobal.CMD_LISTE_SALLES, InfosSalle.createText(salles));
		for (int id : sorties.keySet()) {
			envoi(id, trame);
		}
	}

	/**
	 * Starts the stand-in on the given port.
	 *
	 * @param args The port.
	 */
	public static void main(final String[] args) throws IOException, InterruptedException {
		final ServeurBouchon s = new ServeurBouchon(Integer.parseInt(args[0]));
		System.out.println("Serveur de remplacement sur le port " + s.getPort());
		Thread.currentThread().join();
	}
}
