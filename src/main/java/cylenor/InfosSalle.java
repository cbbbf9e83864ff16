package cylenor;

import java.util.ArrayList;

/**
 * Stocke les informations concernant une salle de discussion
 */
public class InfosSalle implements Comparable<InfosSalle> {

    private String nomSalle;
    private String langue;
    private String description;
    private int nbConnectes;
    private int idSalle;
    private String mdp;
    private String messageAccueil;
    private int idProprietaire;
    private String nomProprietaire;

    /**
     *
     * @param pIdSalle identifiant de la salle
     * @param pNom nom de la salle
     * @param pLangue langue de la salle
     * @param pDescription description de la salle
     * @param pNbConnectes nombre de connectés à la salle
     * @param pMdp mot de passe
     * @param pMessageAccueil message d'accueil
     * @param pIdProprietaire id du propriétaire
     * @param pNomProprietaire nom du propriétaire
     */
    public InfosSalle(int pIdSalle, String pNom, String pLangue, String pDescription, int pNbConnectes, String pMdp,
                                                          String pMessageAccueil, int pIdProprietaire, String pNomProprietaire){
        nomSalle = pNom;
        langue = pLangue;
        description = pDescription;
        nbConnectes = pNbConnectes;
        mdp = pMdp;
        idSalle = pIdSalle;
        messageAccueil = pMessageAccueil;
        idProprietaire = pIdProprietaire;
        nomProprietaire = pNomProprietaire;
    }

    /**
     * représente l'instance sous forme de String compréhensible par
     * le serveur de CyleNor
     * @return instance d'InfosSalle sous forme de String
     */
    public String createText() {
        StringBuilder rep = new StringBuilder("");
        // Produces
        // <is><s>nom#langue#proprietaire#</s><s1>mdp</s1><s2>description</s2><s3>messageAccueil</s3><i>nbConnectes;idSalle;idProprietaire</i></is>.
        rep.append("<is>");
        rep.append("<s>");
        rep.append(getNom_salle()).append("#");
        rep.append(getLangue()).append("#");
        // The owner name is followed by '#' too, so the <s> section ends with a separator.
        rep.append(getNom_proprietaire()).append("#");
        rep.append("</s>");

        rep.append("<s1>").append(getMdp()).append("</s1>");
        // The description and the welcome message get their own tags and are read back whole,
        // without splitting, so they can contain '#' and ';'.
        rep.append("<s2>").append(getDescription()).append("</s2>");
        rep.append("<s3>").append(getMessage_accueil()).append("</s3>");

        rep.append("<i>");
        // Order: nbConnectes, idSalle, idProprietaire. loadFromText parses them in this same
        // order.
        rep.append(getNb_connectes()).append(";");
        rep.append(getId_salle()).append(";");
        rep.append(getId_proprietaire());
        rep.append("</i>");

        rep.append("</is>");
        return rep.toString();
    }

    /**
     * Créé une instance d'InfosSalle associée aux données envoyées par
     * le serveur
     * @param pText texte reçu du serveur de CyleNor
     * @return instance d'InfosSalle
     */
    public static InfosSalle loadFromText(String pText) {
        String balise = Balises.getBalises(pText, "s").get(0);
        EscapedStringTokenizer st = new EscapedStringTokenizer(balise, '#');
        // The fields are read by position: name, language, owner name.
        String nom = st.nextToken();
        String langue = st.nextToken();
        String proprietaire = st.nextToken();

        String mdp = Balises.getValeurBalise(pText, "s1");
        String description = Balises.getBalises(pText, "s2").get(0);
        String messageAccueil = Balises.getBalises(pText, "s3").get(0);

        balise = Balises.getBalises(pText, "i").get(0);
        st = new EscapedStringTokenizer(balise, ';');
        // A non-numeric token throws NumberFormatException.
        int nbConnectes = Integer.parseInt(st.nextToken());
        int idSalle = Integer.parseInt(st.nextToken());
        int idProprietaire = Integer.parseInt(st.nextToken());

        // The constructor takes idSalle first. That is a different order from the one used in the
        // text.
        return new InfosSalle(idSalle, nom, langue, description, nbConnectes, mdp, messageAccueil, idProprietaire, proprietaire);
    }

    /**
     * Transforme une liste d'informations concernant des salles en un String
     * compréhensible par le serveur
     * @param pInfosSalles infosSalles
     * @return InfosSalle sous forme de String
     */
    public static String createText(ArrayList<InfosSalle> pInfosSalles) {
        // The entries are joined with no separator. loadsFromText splits them back by their <is>
        // tags.
        int controle = InfosConnecte.controleFlux;
        StringBuilder build = new StringBuilder("");
        for (int i = 0; i < pInfosSalles.size(); i++) {
            build.append(pInfosSalles.get(i).createText());
            if (controle != 0) {
                break;
            }
        }
        return build.toString();
    }

    /**
     * Créé une liste d'instances d'InfosSalle à l'aide du texte reçu du
     * serveur
     * @param pText texte reçu du serveur
     * @return une liste d'instances d'InfosSalle
     */
    public static ArrayList<InfosSalle> loadsFromText(String pText) {
        int controle = InfosConnecte.controleFlux;
        ArrayList<InfosSalle> rep = new ArrayList<>();
        // Each <is> tag gives one instance. No tags gives an empty list.
        ArrayList<String> balisesIs = Balises.getBalises(pText, "is");
        for (int i = 0; i < balisesIs.size(); i++) {
            rep.add(loadFromText(balisesIs.get(i)));
            if (controle != 0) {
                break;
            }
        }
        return rep;
    }

    @Override
    public String toString() {
        return getNom_salle();
    }

    /**
     * Compare par rapport au nom
     * @param pOther objet à comparé
     * @return valeure de comparaison
     */
    public int compareTo(InfosSalle pOther) {
        // Salles are ordered by name, case-sensitive. A null name throws NullPointerException.
        return getNom_salle().compareTo(pOther.getNom_salle());
    }

    //Getters
    public String getNom_salle() {
        return nomSalle;
    } //Nom

    public String getLangue() {
        return langue;
    } //Langue

    public String getDescription() {
        return description;
    } //Description

    public int getNb_connectes() {
        return nbConnectes;
    } //Nombre de connectes

    public int getId_salle() {
        return idSalle;
    } //Identifiant
    public String getMdp() {
        return mdp;
    } //Mot de passe
    public String getMessage_accueil() {
        return messageAccueil;
    } //Message d'accueil
    public int getId_proprietaire() {
        return idProprietaire;
    } //Proprio
    public String getNom_proprietaire() {
        return nomProprietaire;
    }
}
