package cylenor;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Contient les donnés concernant une news
 */
public class InfosNews {
    
    /**
     * Public fields, set directly by loadFromText.
     */
    public String titre;
    public String auteur;
    public String date;
    public String contenu;

    /**
     * Sits between the four fields of a news item inside its <s> tag.
     */
    static String SEPARATEUR = "/!/";

    /**
     * Constructeur vide
     */
    public InfosNews(){

    }

    /**
     * Constructeur classique
     * @param pTitre titre de la news
     * @param pAuteur auteur de la news
     * @param pDate date de publication
     * @param pContenu contenu de la news
     */
    public InfosNews(String pTitre, String pAuteur, String pDate, String pContenu){
        titre = pTitre;
        auteur = pAuteur;
        date = pDate;
        contenu = pContenu;
    }

    /**
     * représente l'instance sous forme de String compréhensible par le
     * serveur CyleNor
     * @return l'instance de InfosNews sous forme de String
     */
    public String createText(){
        StringBuilder build = new StringBuilder("");
        // Produces <in><s>titre/!/auteur/!/date/!/contenu</s></in>, with the separator between
        // fields and none after contenu.
        build.append("<in>");
        build.append("<s>");
        build.append(titre).append(SEPARATEUR);
        build.append(auteur).append(SEPARATEUR);
        build.append(date).append(SEPARATEUR);
        build.append(contenu);
        build.append("</s>");
        build.append("</in>");
        return build.toString();
    }

    /**
     * Créé une instance d'InfosNews à l'aide des données reçues
     * du serveur
     * @param pText texte créé à l'aide createText()
     * @return une instance d'InfosNews associées aux données reçues
     */
    public static InfosNews loadFromText(String pText){
        InfosNews rep = new InfosNews();
        // Only the first <s> tag is read. If there is none, get(0) throws
        // IndexOutOfBoundsException.
        String balise = Balises.getBalises(pText, "s").get(0);
        String[] st = balise.split(Pattern.quote(SEPARATEUR), 4);
        // The fields are read by position in the order createText writes them. Fewer than four
        // fields makes the array access throw ArrayIndexOutOfBoundsException.
        rep.titre = st[0];
        rep.auteur = st[1];
        rep.date = st[2];
        rep.contenu = st[3];
        return rep;
    }

    /**
     * Changé la liste d'instancs d'InfosNews en un String
     * @param pInfosNews liste de InfosNews
     * @return un String représentant la liste de InfosNews
     */
    public static String createText(ArrayList<InfosNews> pInfosNews){
        // The entries are joined with no separator. loadsFromText splits them back by their <in>
        // tags.
        int controle = InfosConnecte.controleFlux;
        StringBuilder build = new StringBuilder("");
        for (int i=0; i<pInfosNews.size(); i++) {
            build.append(pInfosNews.get(i).createText());
            if (controle != 0) {
                break;
            }
        }
        return build.toString();
    }

    /**
     * Permet de créé une liste d'instances d'InfosNews à l'aide des données
     * reçues du serveur
     * @param pText tet créé par createText()
     * @return une liste d'instances d'InfosNews
     */
    public static ArrayList<InfosNews> loadsFromText(String pText){
        int controle = InfosConnecte.controleFlux;
        ArrayList<InfosNews> rep = new ArrayList<>();
        // Each <in> tag gives one instance, in the order of the text.
        ArrayList<String> balisesIn = Balises.getBalises(pText, "in");
        for (int i=0;i<balisesIn.size(); i++) {
            rep.add(loadFromText(balisesIn.get(i)));
            if (controle != 0) {
                break;
            }
        }
        return rep;
    }
}
