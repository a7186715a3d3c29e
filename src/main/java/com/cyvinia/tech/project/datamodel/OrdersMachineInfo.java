package com.cyvinia.tech.project.datamodel;

/**
 * One order of a need's order list (NeedOrdersListResponse). No screen reads its fields yet.
 */
public class OrdersMachineInfo {
}
