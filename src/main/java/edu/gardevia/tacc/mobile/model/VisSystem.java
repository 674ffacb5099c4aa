/*
 * Extends BaseSystem with hardware and description fields, reading and writing them as JSON after
 * the base class has handled its own keys. hydrateFromJSON and serializeToJSON each call the
 * superclass first and then apply only this class's keys. getComparator supplies a shared ordering
 * by peak performance, highest first.
 */
package edu.gardevia.tacc.mobile.model;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class VisSystem extends BaseSystem {
	/**
	 * Typed on BaseSystem so it can sort lists declared with the base type, but each element must
	 * be a VisSystem or the cast in compare throws ClassCastException.
	 */
	private static Comparator<BaseSystem> systemComparator = null;	
	
	private String architecture = "";
	private double memory = 0;
	private String modelName = "";
	private int nodes = 0;
	private double peakPerformance = 0;
	private int processors = 0;
	private String os = "";
	private int scratchDisk = 0;
	private String systemDescription = "";
	private String manufacturerName = "";
	
	/**
	 * Base fields are filled before these, and each key here is copied only when present with the
	 * expected type. memory and peak_performance take any JSON number converted to double, while
	 * nodes, processors and scratch_disk take only Integer values, so 16.0 for nodes is skipped.
	 */
	public VisSystem hydrateFromJSON(JSONObject json) {
		super.hydrateFromJSON(json);

		try {
			if(json.has("architecture") && json.get("architecture") instanceof String) {
				architecture = (String) json.get("architecture");
			}
			if(json.has("memory") && json.get("memory") instanceof Number) {
				memory = ((Number) json.get("memory")).doubleValue();
			}
			if(json.has("model_name") && json.get("model_name") instanceof String) {
				modelName = (String) json.get("model_name");
			}
			if(json.has("manufacturer_name") && json.get("manufacturer_name") instanceof String) {
				manufacturerName = (String) json.get("manufacturer_name");
			}
			if(json.has("nodes") && json.get("nodes") instanceof Integer) {
				nodes = (Integer) json.get("nodes");
			}
			if(json.has("peak_performance") && json.get("peak_performance") instanceof Number) {
				peakPerformance = ((Number) json.get("peak_performance")).doubleValue();
			}
			if(json.has("processors") && json.get("processors") instanceof Integer) {
				processors = (Integer) json.get("processors");
			}
			if(json.has("os") && json.get("os") instanceof String) {
				os = (String) json.get("os");
			}
			if(json.has("scratch_disk") && json.get("scratch_disk") instanceof Integer) {
				scratchDisk = (Integer) json.get("scratch_disk");
			}
			if(json.has("description") && json.get("description") instanceof String) {
				systemDescription = (String) json.get("description");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

	public JSONObject serializeToJSON() {
		// Starting from the superclass's object puts both sets of keys into one JSONObject.
		JSONObject json = super.serializeToJSON();

		try {
			// The output keys are the ones hydrateFromJSON reads, so the output reads back.
			json.put("architecture", architecture)
				.put("memory", memory)
				.put("model_name", modelName)
				.put("nodes", nodes)
				.put("peak_performance", peakPerformance)
			    .put("processors", processors)
			    .put("os", os)
			    .put("scratch_disk", scratchDisk)
			    .put("manufacturer_name", manufacturerName)
			    .put("description", systemDescription);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	public String getArchitecture() {
		return architecture;
	}

	public VisSystem setArchitecture(String architecture) {
		this.architecture = architecture;
		return this;
	}

	public double getMemory() {
		return memory;
	}

	public VisSystem setMemory(double memory) {
		this.memory = memory;
		return this;
	}

	public String getModelName() {
		return modelName;
	}

	public VisSystem setModelName(String modelName) {
		this.modelName = modelName;
		return this;
	}

	public int getNodes() {
		return nodes;
	}

	public VisSystem setNodes(int nodes) {
		this.nodes = nodes;
		return this;
	}

	/**
	 * Autoboxes the primitive field, so the result is never null.
	 */
	public Double getPeakPerformance() {
		return peakPerformance;
	}

	/**
	 * A null argument throws NullPointerException when it is unboxed into the primitive field.
	 */
	public VisSystem setPeakPerformance(Double peakPerformance) {
		this.peakPerformance = peakPerformance;
		return this;
	}

	public int getProcessors() {
		return processors;
	}

	public VisSystem setProcessors(int processors) {
		this.processors = processors;
		return this;
	}

	public String getOs() {
		return os;
	}

	public VisSystem setOs(String os) {
		this.os = os;
		return this;
	}

	public int getScratchDisk() {
		return scratchDisk;
	}

	public VisSystem setScratchDisk(int scratchDisk) {
		this.scratchDisk = scratchDisk;
		return this;
	}

	public String getSystemDescription() {
		return systemDescription;
	}

	public VisSystem setSystemDescription(String systemDescription) {
		this.systemDescription = systemDescription;
		return this;
	}

	public String getManufacturerName() {
		return manufacturerName;
	}

	/**
	 * Unlike the other setters, this returns nothing, so it cannot continue a chained call.
	 */
	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}

	public static Comparator<BaseSystem> getComparator() {
		if(systemComparator == null) {
			systemComparator = new Comparator<BaseSystem>() {
				public int compare(BaseSystem system1, BaseSystem system2) {
					VisSystem lhs = (VisSystem)system1;
					VisSystem rhs = (VisSystem)system2;
					
					// Returning only the sign of the difference keeps small gaps from counting as
					// ties. Peaks of 10.5 and 8.0 give 2.5, so the 10.5 system sorts first, and
					// 8.2 against 8.0 still gives -1 rather than 0.
					Double peakDif = lhs.getPeakPerformance()
							- rhs.getPeakPerformance();
					
					if(peakDif > 0) {
						return -1;
					}
					
					if(peakDif < 0) {
						return 1;
					}
					
					// Equal peaks, and a NaN difference, compare as 0, so no other field breaks
					// ties.
					return 0;
				}
			};
		}
		
		return systemComparator;
	}
	

}
