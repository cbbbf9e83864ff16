/*
 * Shows a connected user's profile (avatar, pseudo, age, sex, location and registration date) with
 * friend and block check boxes and a button that opens a private chat. The constructor loads the
 * avatar image, builds the components in initComponents, fills them from InfosConnecte, then wires
 * each control to Lobby calls. When the profile is the logged-in user's own (id equal to
 * lobby.idLogin), links to modify or delete the avatar are wired; setAvatar and setStatutAvatar
 * then change the avatar image and its status text. In FenetrePerso.altMode the avatar links and
 * the status label are hidden, and the sex is masked.
 */
package cylenor.ihm.lobby;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.ConstantesGlobal;
import cylenor.Fonctions;
import cylenor.InfosConnecte;

/**
 * Panneau d'affichage du profil d'un utilisateur connecté.
 */
public class VoirProfil extends JPanel {

    /**
     * Lobby used for the friend and ignore lists, conversations and the server connection.
     */
    Lobby lobby;

    /**
     * Profile being shown; its client id decides whether this is the user's own profile.
     */
    InfosConnecte infos;

    /**
     * Image drawn by imagePanel. setAvatar replaces it, and it stays null if loading fails in the
     * constructor.
     */
    Image avatarImage;

    // Déclaration des variables
    private JLabel pseudoLabel;
    private JLabel ageLabel;
    private JLabel localisationLabel;
    private JLabel registrationDateLabel;
    private JLabel sexLabel;
    private JButton discussButton;
    private JCheckBox friendCheckBox;
    private JCheckBox blockCheckBox;
    private JLabel ageValue;
    private JLabel registrationDateValue;
    private JLabel localisationValue;
    private JLabel modifyAvatarLink;
    private JLabel pseudoValue;
    private JLabel sexValue;
    private JLabel avatarStatusLabel;
    private JLabel deleteAvatarLink;
    private JPanel imagePanel;

    /**
     * Construction du panneau.
     * 
     * @param parent Référence à la fenêtre parente
     * @param lobby Interface de communication avec le lobby
     * @param infos InfosConnecte de l'utilisateur dont le profil est consulté
     */
    public VoirProfil(final JFrame parent, final Lobby lobby, final InfosConnecte infos){
        this.lobby = lobby;
        this.infos = infos;

        try{
            // The URL is built from the avatar name in InfosConnecte, and the image is scaled to
            // 100x100 to match imagePanel. Toolkit.getImage loads asynchronously, so this line
            // does not wait for the download. Any exception is printed and the field is left
            // unset.
            this.avatarImage = Toolkit.getDefaultToolkit().getImage(new URL("http://www.avatars-jeu.example/images/avatars/" + this.infos.getAvatar())).getScaledInstance(100, 100, Image.SCALE_SMOOTH);
        } catch(Exception e){
            e.printStackTrace();
        }

        // This call must come after the avatar load, because initComponents calls prepareImage on
        // avatarImage.
        initComponents();

        // These setText calls replace the "jLabel" placeholder texts set in initComponents.
        pseudoValue.setText(this.infos.getPseudo());
        localisationValue.setText(this.infos.getLocalisation());
        ageValue.setText(this.infos.getAge());

        // The registration date is shown as day/month/year; SimpleDateFormat formats it in the
        // default time zone.
        SimpleDateFormat sdf  = new SimpleDateFormat("dd/MM/yyyy");
        Date d = new Date(this.infos.getDate_inscription());
        registrationDateValue.setText(sdf.format(d));

        // Any value other than sexeHomme and sexeFemme shows "Inconnu". With FenetrePerso.altMode
        // set, the known values are hidden the same way.
        if(this.infos.getSexe() == InfosConnecte.sexeHomme){
            sexValue.setText("Homme");

            if(FenetrePerso.altMode)
                sexValue.setText("Inconnu");
        }
        else if(this.infos.getSexe() == InfosConnecte.sexeFemme){
            sexValue.setText("Femme");

            if(FenetrePerso.altMode)
                sexValue.setText("Inconnu");
        }
        else
            sexValue.setText("Inconnu");

        // Initial states are set before any listener is added, so showing the current friend and
        // ignore lists does not call back into the lobby.
        friendCheckBox.setSelected(this.lobby.estAmi(this.infos.getId_client()));
        blockCheckBox.setSelected(this.lobby.estIgnore(this.infos.getId_client()));

        friendCheckBox.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent ev) {
                // Each later state change is keyed by the profile's client id: unchecking removes
                // the friend and checking adds it.
                if(ev.getStateChange() == ItemEvent.DESELECTED)
                    lobby.enleveAmi(infos.getId_client());

                if(ev.getStateChange() == ItemEvent.SELECTED)
                    lobby.ajoutAmi(infos.getId_client());
            }
        });

        // The block box follows the same pattern, with enleveIgnore on uncheck and ajoutIgnore on
        // check.
        blockCheckBox.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent ev) {
                if(ev.getStateChange() == ItemEvent.DESELECTED)
                    lobby.enleveIgnore(infos.getId_client());

                if(ev.getStateChange() == ItemEvent.SELECTED)
                    lobby.ajoutIgnore(infos.getId_client());
            }
        });

        discussButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Opens a private conversation with this user, then disposes of the parent window
                // that holds this panel.
                lobby.ouvrirConversationPrive(infos.getId_client(), infos.getPseudo(), true);

                parent.dispose();
            }
        });

        // The chat button is hidden when the profile is the user's own.
        discussButton.setVisible(infos.getId_client() != lobby.idLogin);

        // On the user's own profile, the avatar links are coloured and wired on the event thread
        // through invokeLater.
        if(infos.getId_client() == lobby.idLogin){
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    modifyAvatarLink.setForeground(Lobby.linkColor);
                    deleteAvatarLink.setForeground(Lobby.linkColor);

                    modifyAvatarLink.addMouseListener(new MouseAdapter(){
                        @Override
                        public void mouseEntered(MouseEvent e) {
                            // This is the enclosing panel's setCursor, so the hand cursor is set
                            // on the panel while the pointer is on the link.
                            setCursor(new Cursor(Cursor.HAND_CURSOR));
                            modifyAvatarLink.setText("<html><u>" + modifyAvatarLink.getText() + "</u></html>");
                        }

                        @Override
                        public void mouseExited(MouseEvent e) {
                            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            // Removes the 9-character prefix and 11-character suffix added on
                            // entry. "Modifier" wrapped becomes 28 characters long, and
                            // substring(9, 17) restores the 8 original characters.
                            modifyAvatarLink.setText(modifyAvatarLink.getText().substring(9, modifyAvatarLink.getText().length()-11));
                        }

                        @Override
                        public void mousePressed(MouseEvent e) {
                            // VoirProfil.this passes the panel itself to ModifierAvatar, not the
                            // anonymous listener.
                            new ModifierAvatar(lobby, VoirProfil.this);
                        }
                    });

                    deleteAvatarLink.addMouseListener(new MouseAdapter(){
                        @Override
                        public void mouseEntered(MouseEvent e) {
                            setCursor(new Cursor(Cursor.HAND_CURSOR));
                            deleteAvatarLink.setText("<html><u>" + deleteAvatarLink.getText() + "</u></html>");
                        }

                        @Override
                        public void mouseExited(MouseEvent e) {
                            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            deleteAvatarLink.setText(deleteAvatarLink.getText().substring(9, deleteAvatarLink.getText().length()-11));
                        }

                        @Override
                        public void mousePressed(MouseEvent e) {
                            // Sends the supprime_avatar command for the logged-in id, then updates
                            // the view locally: black status text and the bundled default image,
                            // scaled to 100x100.
                            lobby.connexion.envoiCommande(ConstantesGlobal.supprime_avatar(lobby.idLogin), false);
                            setStatutAvatar("Avatar supprimé", Color.BLACK);
                            setAvatar(Fonctions.getImage("images/avatars/defaut.gif").getScaledInstance(100, 100, Image.SCALE_SMOOTH));
                        }
                    });
                }
            });

            // Outside altMode, the own profile keeps its links visible: the size is set and the
            // constructor returns before the hiding code below. In altMode it falls through, so
            // the links are wired but then hidden.
            if(!FenetrePerso.altMode){
                setSize(380, 200);
                return;
            }
        }

        // Other users' profiles, and the own profile in altMode, hide both avatar links and the
        // status label. Because invokeLater runs tasks in order, this runs after the wiring
        // Runnable queued above.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                modifyAvatarLink.setVisible(false);
                deleteAvatarLink.setVisible(false);
                avatarStatusLabel.setVisible(false);

            }
        });

        // 380x200 is the panel size on both exit paths of the constructor.
        setSize(380, 200);
    }

    /**
     * Change l'image de l'avatar.
     * 
     * @param image L'image à afficher comme avatar
     */
    void setAvatar(Image image){
        // prepareImage starts loading the new image with imagePanel as the observer, so the panel
        // repaints as pixels arrive. The explicit repaint covers an image that is already fully
        // loaded, for which no further updates come.
        try{
            avatarImage = image;
            imagePanel.prepareImage(avatarImage, imagePanel);
            imagePanel.repaint();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Change le statut de l'image de l'avatar.
     * 
     * @param text Le texte à afficher en tant que statut de l'avatar
     * @param couleur La couleur du texte du statut
     */
    void setStatutAvatar(final String text, final Color couleur){
        // The update is queued with invokeLater so that callers outside the event thread can use
        // this method; the Runnable captures the final parameters.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                avatarStatusLabel.setForeground(couleur);
                avatarStatusLabel.setText(text);
            }
        });
    }

    /**
     * Initialisation des composants graphiques.
     */
    private void initComponents(){
        // imagePanel paints avatarImage at its top-left corner after the normal background. It
        // reads the field on every paint, so setAvatar only needs to trigger a repaint.
        imagePanel = new JPanel() {
            public void paintComponent(Graphics g){
                super.paintComponent(g);

                // The observer here is null; load progress reaches imagePanel through the
                // prepareImage calls that register it as the observer.
                g.drawImage(avatarImage, 0, 0, null);
            }
        };

        localisationLabel = new JLabel();
        ageLabel = new JLabel();
        blockCheckBox = new JCheckBox();
        pseudoValue = new JLabel();
        friendCheckBox = new JCheckBox();
        pseudoLabel = new JLabel();
        localisationValue = new JLabel();
        discussButton = new JButton();
        ageValue = new JLabel();
        sexLabel = new JLabel();
        sexValue = new JLabel();
        registrationDateLabel = new JLabel();
        registrationDateValue = new JLabel();
        modifyAvatarLink = new JLabel();
        deleteAvatarLink = new JLabel();
        avatarStatusLabel = new JLabel();

        // The panel is not opaque, so the background of the window behind it shows through.
        setOpaque(false);
        setLayout(new AbsoluteLayout());

        imagePanel.setName("jp_image");
        imagePanel.setOpaque(false);
        // Starts loading the avatar set by the constructor, with imagePanel as the observer, so
        // the panel repaints once the download completes.
        imagePanel.prepareImage(avatarImage, imagePanel);

        imagePanel.setLayout(new AbsoluteLayout());

        // The 100x100 area matches the size the avatar is scaled to.
        add(imagePanel, new AbsoluteConstraints(10, 10, 100, 100));

        localisationLabel.setText("Localisation :");
        localisationLabel.setName("jLabel5");
        add(localisationLabel, new AbsoluteConstraints(130, 95, -1, -1));

        ageLabel.setText("Age :");
        ageLabel.setName("jLabel3");
        add(ageLabel, new AbsoluteConstraints(130, 45, -1, -1));

        blockCheckBox.setText("Bloquer");
        blockCheckBox.setName("jcb_ignorer");
        blockCheckBox.setOpaque(false);
        add(blockCheckBox, new AbsoluteConstraints(100, 160, -1, -1));

        // Placeholder text, overwritten by the constructor.
        pseudoValue.setText("jLabel2");
        pseudoValue.setName("jl_pseudo");
        add(pseudoValue, new AbsoluteConstraints(200, 20, 140, -1));

        friendCheckBox.setText("Ami");
        friendCheckBox.setName("jcb_ami");
        friendCheckBox.setOpaque(false);
        add(friendCheckBox, new AbsoluteConstraints(10, 160, 75, -1));

        pseudoLabel.setText("Pseudo : ");
        pseudoLabel.setName("jLabel1");
        add(pseudoLabel, new AbsoluteConstraints(130, 20, -1, -1));

        localisationValue.setText("jLabel6");
        localisationValue.setName("jl_localisation");
        add(localisationValue, new AbsoluteConstraints(200, 95, 140, -1));

        discussButton.setText("Discuter");
        discussButton.setName("jb_discuter");
        add(discussButton, new AbsoluteConstraints(260, 160, 90, -1));

        ageValue.setText("jLabel4");
        ageValue.setName("jl_age");
        add(ageValue, new AbsoluteConstraints(200, 45, 140, -1));

        sexLabel.setText("Sexe :");
        sexLabel.setName("jLabel7");
        add(sexLabel, new AbsoluteConstraints(130, 70, -1, -1));

        sexValue.setText("jLabel6");
        sexValue.setName("jl_sexe");
        add(sexValue, new AbsoluteConstraints(200, 70, 140, -1));

        registrationDateLabel.setText("Inscrit le :");
        registrationDateLabel.setName("jLabel6");
        add(registrationDateLabel, new AbsoluteConstraints(130, 120, -1, -1));

        registrationDateValue.setText("jLabel6");
        registrationDateValue.setName("jl_date_inscription");
        add(registrationDateValue, new AbsoluteConstraints(200, 120, 140, -1));

        // Modifier and Supprimer sit under the avatar at y=120 and y=135; the constructor decides
        // their visibility and handlers.
        modifyAvatarLink.setText("Modifier");
        modifyAvatarLink.setName("jl_modifier_avatar");
        add(modifyAvatarLink, new AbsoluteConstraints(10, 120, -1, -1));

        deleteAvatarLink.setText("Supprimer");
        deleteAvatarLink.setName("jl_supprimer_avatar");
        add(deleteAvatarLink, new AbsoluteConstraints(10, 135, -1, -1));

        avatarStatusLabel.setText("jLabel1");
        avatarStatusLabel.setName("jl_statut_avatar");
        // The status label shares y=120 with Modifier, 50 pixels to its right; setStatutAvatar
        // sets its text and colour.
        add(avatarStatusLabel, new AbsoluteConstraints(60, 120, -1, -1));
    }
}
