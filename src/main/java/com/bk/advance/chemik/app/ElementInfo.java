/*
 * Serializable holder of descriptive data about one element, set and read field by field; each
 * method only stores or returns a field, with no checks or conversion.
 */
package com.bk.advance.chemik.app;

import java.io.Serializable;

public class ElementInfo implements Serializable {

	private static final long serialVersionUID = -1547927758914131801L;
	private String discoveredBy;
	private String discoveryPlace;
	private String year;
	private String name;
	private String latinName;
	private String group_name;
	/**
	 * The atomic number is kept as text while element_id is an int; nothing ties the two together.
	 */
	private String atomic_no;
	private String state;
	private String color;
	private String smell;
	private String chemicalProperties;
	private String nameOrigin;
	private String description;
	private String recive;
	private String use;
	private String symbol;
	/**
	 * Mass is text here, unlike the double mass of ComponentElement, so arithmetic needs parsing
	 * first.
	 */
	private String mass;
	private String period;
	private int element_id;
	private double electronegativity;
	/**
	 * Particle and shell counts are text too.
	 */
	private String protonsCount;
	private String electronsCount;
	private String valenceElectronsCount;
	private String shellsCount;
	/**
	 * Only the image's name is stored.
	 */
	private String imageName;

	public String getAtomic_no() {
		return atomic_no;
	}

	public String getChemicalProperties() {
		return chemicalProperties;
	}

	public String getColor() {
		return color;
	}

	public String getDescription() {
		return description;
	}

	public String getDiscoveredBy() {
		return discoveredBy;
	}

	public String getDiscoveryPlace() {
		return discoveryPlace;
	}

	public int getElement_id() {
		return element_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public String getLatinName() {
		return latinName;
	}

	public String getMass() {
		return mass;
	}

	public String getName() {
		return name;
	}

	public String getNameOrigin() {
		return nameOrigin;
	}

	public String getPeriod() {
		return period;
	}

	public String getRecive() {
		return recive;
	}

	public String getSmell() {
		return smell;
	}

	public String getState() {
		return state;
	}



	public String getSymbol() {
		return symbol;
	}

	public String getUse() {
		return use;
	}

	public String getYear() {
		return year;
	}

	public void setAtomic_no(String atomic_no) {
		this.atomic_no = atomic_no;
	}

	public void setChemicalProperties(String chemicalProperties) {
		this.chemicalProperties = chemicalProperties;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiscoveredBy(String discoveredBy) {
		this.discoveredBy = discoveredBy;
	}

	public void setDiscoveryPlace(String discoveryPlace) {
		this.discoveryPlace = discoveryPlace;
	}

	public void setElement_id(int element_id) {
		this.element_id = element_id;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public void setLatinName(String latinName) {
		this.latinName = latinName;
	}

	public void setMass(String mass) {
		this.mass = mass;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNameOrigin(String nameOrigin) {
		this.nameOrigin = nameOrigin;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public void setRecive(String recive) {
		this.recive = recive;
	}

	public void setSmell(String smell) {
		this.smell = smell;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setUse(String use) {
		this.use = use;
	}

	public void setYear(String year) {
		this.year = year;
	}

	/**
	 * @return the electronegativity
	 */
	public double getElectronegativity() {
		return electronegativity;
	}

	/**
	 * @param electronegativity
	 *            the electronegativity to set
	 */
	public void setElectronegativity(double electronegativity) {
		this.electronegativity = electronegativity;
	}

	public String getProtonsCount() {
		return protonsCount;
	}

	public void setProtonsCount(String protonsCount) {
		this.protonsCount = protonsCount;
	}

	public String getElectronsCount() {
		return electronsCount;
	}

	public void setElectronsCount(String electronsCount) {
		this.electronsCount = electronsCount;
	}

	public String getValenceElectronsCount() {
		return valenceElectronsCount;
	}

	public void setValenceElectronsCount(String valenceElectronsCount) {
		this.valenceElectronsCount = valenceElectronsCount;
	}

	public String getShellsCount() {
		return shellsCount;
	}

	public void setShellsCount(String shellsCount) {
		this.shellsCount = shellsCount;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
