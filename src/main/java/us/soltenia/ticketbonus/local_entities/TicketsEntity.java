/*
 * Caches the user's tickets locally through ActiveAndroid. saveTickets clears the stored tickets
 * and then writes one new row per ticket in the list, copying each field from the server object as
 * is, so the table ends up holding only the latest list.
 */
package us.soltenia.ticketbonus.local_entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;

import java.util.List;

import us.soltenia.ticketbonus.pojos.Ticket;

/**
 * Every column, dates included, is kept as text exactly as the ticket object returns it.
 */
public class TicketsEntity extends Model {


    @Column(name = "id_ticket")
    public String id_ticket;
    @Column(name = "description")
    public String description;
    @Column(name = "rejection_reason")
    public String rejection_reason;
    @Column(name = "resolution_reason")
    public String resolution_reason;
    @Column(name = "creation_date")
    public String creation_date;
    @Column(name = "incidence_date")
    public String incidence_date;
    @Column(name = "state")
    public String state;
    @Column(name = "creator")
    public String creator;
    @Column(name = "value_incidence")
    public String value_incidence;
    @Column(name = "affectation")
    public String affectation;
    @Column(name = "chaptername")
    public String chaptername;
    @Column(name = "incidencename")
    public String incidencename;
    @Column(name = "incidencedescription")
    public String incidencedescription;
    @Column(name = "periodname")
    public String periodname;


    // save all the tickets
    public void saveTickets(List<Ticket> ticketList){

        //removing all the tickets
        deleteAll();

        // Unlike the period cache, the table is cleared even for an empty list, which leaves no
        // tickets stored; the instance this is called on is not saved itself.
        for(Ticket ticket: ticketList){
            TicketsEntity ticketsEntity = new TicketsEntity();
            ticketsEntity.id_ticket = ticket.getId();
            ticketsEntity.description = ticket.getDescription();
            ticketsEntity.rejection_reason = ticket.getRejectionReason();
            ticketsEntity.resolution_reason = ticket.getResolutionReason();
            ticketsEntity.creation_date = ticket.getCreationDate();
            ticketsEntity.incidence_date = ticket.getIncidenceDate();
            ticketsEntity.state = ticket.getState();
            ticketsEntity.creator = ticket.getCreator();
            ticketsEntity.value_incidence = ticket.getValueIncidence();
            ticketsEntity.affectation = ticket.getAffectation();
            ticketsEntity.chaptername = ticket.getChaptername();
            ticketsEntity.incidencename = ticket.getIncidencename();
            ticketsEntity.incidencedescription = ticket.getIncidencedescription();
            ticketsEntity.periodname = ticket.getPeriodname();
            ticketsEntity.save();
        }


    }

    // remove data in the database
    private void deleteAll(){
        // Deletes every row of this entity's table in one statement.
        new Delete().from(getClass()).execute();
    }




}
