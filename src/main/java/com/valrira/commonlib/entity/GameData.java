/*
 * Plain holder for a role's id, name, level and area.
 */
package com.valrira.commonlib.entity;

/**
 * 上报的角色数据
 */
public class GameData {
    public String roleId;
    public String roleName;
    public int roleLevel;
    public String areaId;
    public String areaName;
}
