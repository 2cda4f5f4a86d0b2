package com.home.tvod.model;

/**
 * Element type of ListFragment's episode list, which is declared but never filled or read.
 */
public class EpisodesListModel {
}
