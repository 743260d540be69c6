// Stand-in for the XiPu SDK's role record, which can't be had here: the seven values it is given.
package com.xipu.msdk.model;

public class RoleModel {
    private String serverid, servername, roleid, rolename, rolelevel, viplevel, remainder;

    public void setServerid(String serverid) { this.serverid = serverid; }
    public void setServername(String servername) { this.servername = servername; }
    public void setRoleid(String roleid) { this.roleid = roleid; }
    public void setRolename(String rolename) { this.rolename = rolename; }
    public void setRolelevel(String rolelevel) { this.rolelevel = rolelevel; }
    public void setViplevel(String viplevel) { this.viplevel = viplevel; }
    public void setRemainder(String remainder) { this.remainder = remainder; }

    @Override
    public String toString() {
        return "RoleModel{serverid=" + serverid + ", servername=" + servername + ", roleid=" + roleid
                + ", rolename=" + rolename + ", rolelevel=" + rolelevel + ", viplevel=" + viplevel
                + ", remainder=" + remainder + "}";
    }
}
