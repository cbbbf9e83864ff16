package cylenor;

import java.util.ArrayList;

/**
 * Classe qui permet de stocker les informaions afin de créer une liste
 * de joueurs ignorés
 */
public class InfosIgnore {
    
    /**
     * Package-private fields. createText and loadFromText use them directly.
     */
    int idClient;
    String pseudo;

    /**
     *
     * @param pIdClient id du client
     * @param pPseudo pseudo du client
     */
    public InfosIgnore(int pIdClient, String pPseudo){
        idClient = pIdClient;
        pseudo = pPseudo;
    }

    /**
     * Indique l'identifiant du client
     * @return id client
     */
    public int getId_client(){
        return idClient;
    }

    /**
     * indique le pseudo du client
     * @return pseudo
     */
    public String getPseudo(){
        return pseudo;
    }

    /**
     * Reprsente l'instane sous forme de String compréhensible par le
     * serveur CyleNor
     * @return instance sous forme de String
     */
    public String createText(){
        StringBuilder build = new StringBuilder("");
        // Produces <ii><s>pseudo</s><i>idClient</i></ii>. For example, id 42 with pseudo "bob"
        // gives "<ii><s>bob</s><i>42</i></ii>".
        build.append("<ii>");
        build.append("<s>");
        build.append(pseudo);
        build.append("</s>");
        build.append("<i>");
        build.append(idClient);
        build.append("</i>");
        build.append("</ii>");
        return build.toString();
    }

    /**
     * Créé un instance d'InfosIgnore à l'aide des donnes du serveur
     * @param pText texte reçu du serveur
     * @return une instance d'InfosIgnore
     */
    public static InfosIgnore loadFromText(String pText){
        // Only the first '#'-separated token of the first <s> tag becomes the pseudo.
        String balise = Balises.getBalises(pText, "s").get(0);
        String pseudo = new EscapedStringTokenizer(balise, '#').nextToken();
        
        balise = Balises.getBalises(pText, "i").get(0);
        // A non-numeric id throws NumberFormatException.
        int id = Integer.parseInt(new EscapedStringTokenizer(balise, ';').nextToken());
        return new InfosIgnore(id, pseudo);
    }

    /**
     * Créé un String contenant la liste des instances d'InfosIgnorès
     * @param pIgnores liste des InfosIgnore
     * @return un String contenant la liste des instances d'InfosIgnorès
     */
    public static String createText(ArrayList<InfosIgnore> pIgnores){
        // The entries are joined with no separator. loadsFromText splits them back by their <ii>
        // tags.
        int controle = InfosConnecte.controleFlux;
        StringBuilder build = new StringBuilder("");
        for (int i=0; i<pIgnores.size(); i++) {
            build.append(pIgnores.get(i).createText());
            if (controle != 0) {
                break;
            }
        }
        return build.toString();
    }

    /**
     * Créé une liste d'instances d'InfosIgnore à l'aide des donnes reçues
     * du serveur
     * @param pText texte reçu du serveur
     * @return une liste d'instances d'InfosIgnore
     */
    public static ArrayList<InfosIgnore> loadsFromText(String pText){
        int controle = InfosConnecte.controleFlux;
        ArrayList<InfosIgnore> rep = new ArrayList<>();
        // Each <ii> tag gives one instance. No tags gives an empty list.
        ArrayList<String> balises = Balises.getBalises(pText, "ii");
        for (int i=0; i<balises.size(); i++) {
            rep.add(loadFromText(balises.get(i)));
            if (controle != 0) {
                break;
            }
        }
        return rep;
    }
}
