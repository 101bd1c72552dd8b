/*
 * Maps the locally stored user profile to the Users table: identity, area and role, contact
 * details, bonus and IDO values, state, image, login and a mobile message, with no behaviour of
 * its own.
 */
package us.soltenia.ticketbonus.local_entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Users")
public class UserEntity extends Model{

    @Column(name = "user_id")
    public String user_id;
    @Column(name = "name")
    public String name;
    @Column(name = "area_id")
    public String area_id;
    @Column(name = "role")
    public String role;
    @Column(name = "cell")
    public String cell;
    @Column(name = "email")
    public String email;
    @Column(name = "boni_asignada")
    public String boni_asignada;
    @Column(name = "ido")
    public String ido;
    @Column(name = "state")
    public String state;
    @Column(name = "imagen")
    public String imagen;
    @Column(name = "login")
    public String login;
    /**
     * The only numeric column; every other value is kept as text.
     */
    @Column(name = "boni_obtenida")
    public double boni_obtenida;
    @Column(name = "msj_mobil")
    public String msj_mobil;




}
