package com.cyvinia.tech.project.datamodel.payment;

/**
 * Plain holder for a team's name and id.
 */
public class TeamBasicInfo {
    public String team_name;
    public String team_id;
}
