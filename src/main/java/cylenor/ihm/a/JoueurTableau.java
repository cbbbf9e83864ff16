/*
 * Describes a seated player with a client id, seat position, pseudonym, host flag and avatar
 * string, all set only by the constructor. toString shows the pseudonym and appends " (Hôte)" for
 * the host, so any list rendering these objects marks who hosts.
 */
package cylenor.ihm.a;

public class JoueurTableau {

    private int idClient;
    private int position;
    private String pseudo;
    private boolean host;
    private String avatar;

    public JoueurTableau(int idClient, int position, String pseudo, boolean host, String avatar) {
        this.idClient = idClient;
        this.position = position;
        this.pseudo = pseudo;
        this.host = host;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getPosition() {
        return position;
    }

    public int getId_client() {
        return idClient;
    }

    public String getPseudo() {
        return this.pseudo;
    }

    @Override
    public String toString() {
        if (this.host) {
            return pseudo + " (Hôte)";
        } else {
            return pseudo;
        }
    }
}
