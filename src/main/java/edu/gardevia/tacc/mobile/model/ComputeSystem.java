/*
 * Extends the base system with hardware, job-count and performance figures read from the same flat
 * JSON object, plus a nested "jobs" object holding running, queued and other job counts. Hydration
 * runs the base hydration first and then applies the compute keys, each copied only when present
 * with the expected type. Serialization starts from the base output and adds the compute keys,
 * nesting the job counts again under "jobs". A separate static comparator, hiding the base one,
 * orders compute systems by peak performance.
 */
package edu.gardevia.tacc.mobile.model;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class ComputeSystem extends BaseSystem
{
	
	private String architecture;
	private int jobsRunning;
	private int jobsQueued;
	private int jobsOther;
	/**
	 * Boxed, so setters can store null, but getMemory and the comparator unbox memory and
	 * peakPerformance and throw NullPointerException when those are null.
	 */
	private Double load;
	private Double memory;
	private String modelName;
	private int nodes;
	private Double peakPerformance;
	private int processors;
	private String os;
	private int scratchDisk;
	private int diskSize;
	private String systemDescription;
	private String cpuType;
	private String machineType;
	private Integer startupAllocLimit;
	private String manufacturerName;
	
	/**
	 * Hides BaseSystem's private field of the same name and is filled by this class's
	 * getComparator.
	 */
	private static Comparator<BaseSystem> systemComparator;
	
	/**
	 * Numbers start at zero and strings at empty, so an unhydrated compute system serializes with
	 * zero counts and empty text rather than missing keys.
	 */
	public ComputeSystem() 
	{
		super();
		this.architecture = "";
		this.jobsRunning = 0;
		this.jobsQueued = 0;
		this.jobsOther = 0;
		this.load = 0.0;
		this.memory = 0.0;
		this.modelName = "";
		this.nodes = 0;
		this.peakPerformance = 0.0;
		this.processors = 0;
		this.os = "";
		this.scratchDisk = 0;
		this.diskSize = 0;
		this.systemDescription = "";
		this.cpuType = "";
		this.machineType = "";
		this.startupAllocLimit = 0;
		this.manufacturerName = "";
	}
	
	/**
	 * Base fields and tag are hydrated first.
	 */
	public ComputeSystem hydrateFromJSON(JSONObject object) 
	{
		// A JSONException inside the base hydration is caught there, so the compute keys below are
		// still read.
		super.hydrateFromJSON(object);
		
		try 
		{
			if(object.has("architecture") && object.get("architecture") instanceof String) 
				architecture = (String) object.get("architecture");
			if(object.has("cpu_type") && object.get("cpu_type") instanceof String) 
				this.cpuType = (String) object.get("cpu_type");
			if(object.has("machine_type") && object.get("machine_type") instanceof String) 
				this.machineType = (String) object.get("machine_type");
			// Integer-typed keys need an Integer value: a startup_allocation_limit of 5.0, or a
			// number too large for int, is skipped and the field keeps its earlier value.
			if(object.has("startup_allocation_limit") && object.get("startup_allocation_limit") instanceof Integer) 
				this.startupAllocLimit = (Integer) object.get("startup_allocation_limit");
			if(object.has("manufacturer_name") && object.get("manufacturer_name") instanceof String) 
				this.manufacturerName = (String) object.get("manufacturer_name");
			// A missing "jobs" key leaves the job counts alone and the later fields are still read.
			// A "jobs" value that is not an object throws ClassCastException, which is not caught.
			JSONObject jobs = object.has("jobs") ? (JSONObject) object.get("jobs") : new JSONObject();
			if(jobs.has("running") && jobs.get("running") instanceof Integer) 
				jobsRunning = (Integer) jobs.get("running");
			if(jobs.has("queued") && jobs.get("queued") instanceof Integer) 
				jobsQueued = (Integer) jobs.get("queued");
			if(jobs.has("other") && jobs.get("other") instanceof Integer) 
				jobsOther = (Integer) jobs.get("other");
			// load, memory and peak_performance accept any JSON number, so both 3 and 3.5 are
			// stored as doubles.
			if(object.has("load") && object.get("load") instanceof Number) {
				load = ((Number) object.get("load")).doubleValue();
			}
			if(object.has("memory") && object.get("memory") instanceof Number) {
				memory = ((Number) object.get("memory")).doubleValue();
			}
			if(object.has("model_name") && object.get("model_name") instanceof String) 
				modelName = (String) object.get("model_name");
			// serializeToJSON writes "nodes" and "processors" too. cpu_type, machine_type,
			// disk_size and the other extra fields are not written.
			if(object.has("nodes") && object.get("nodes") instanceof Integer) 
				nodes = (Integer) object.get("nodes");
			if(object.has("peak_performance") && object.get("peak_performance") instanceof Number) {
				peakPerformance = ((Number) object.get("peak_performance")).doubleValue();
			}
			if(object.has("processors") && object.get("processors") instanceof Integer) 
				processors = (Integer) object.get("processors");
			if(object.has("os") && object.get("os") instanceof String) 
				os = (String) object.get("os");
			if(object.has("scratch_disk") && object.get("scratch_disk") instanceof Integer) 
				scratchDisk = (Integer) object.get("scratch_disk");
			if(object.has("disk_size") && object.get("disk_size") instanceof Integer) 
				diskSize = (Integer) object.get("disk_size");
			if(object.has("description") && object.get("description") instanceof String) 
				systemDescription = (String) object.get("description");
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return this;
	}
	

	public JSONObject serializeToJSON() 
	{
		
		JSONObject json = super.serializeToJSON();
		// Job counts go in their own object to match the nested "jobs" shape hydrateFromJSON
		// reads, so a serialized system hydrates back to the same counts.
		JSONObject jobsObject = new JSONObject();

		try 
		{
			jobsObject.put("running", this.jobsRunning)
			.put("queued", this.jobsQueued)
			.put("other", this.jobsOther);
			
			// Adds the compute keys onto the base output; "description" carries systemDescription.
			json.put("jobs", jobsObject)
			.put("architecture", this.architecture)
			.put("load", this.load)
			.put("memory", this.memory)
			.put("model_name", this.modelName)
			.put("nodes", this.nodes)
			.put("peak_performance", this.peakPerformance)
			.put("processors", this.processors)
			.put("os", this.os)
			.put("scratch_disk", this.scratchDisk)
			.put("description", this.systemDescription);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return json;
	}
	
	/**
	 * Overloads setMemory(double): a primitive or double literal picks the chaining version below,
	 * while a Double argument picks this void one, which also accepts null.
	 */
	public void setMemory(Double memory) 
	{
		this.memory = memory;
	}


	public int getDiskSize() {
		return diskSize;
	}


	public void setDiskSize(int diskSize) {
		this.diskSize = diskSize;
	}


	public String getCpuType() {
		return cpuType;
	}


	public void setCpuType(String cpuType) {
		this.cpuType = cpuType;
	}


	public String getMachineType() {
		return machineType;
	}


	public void setMachineType(String machineType) {
		this.machineType = machineType;
	}


	public Integer getStartupAllocLimit() {
		return startupAllocLimit;
	}


	public void setStartupAllocLimit(Integer startupAllocLimit) {
		this.startupAllocLimit = startupAllocLimit;
	}


	public String getManufacturerName() {
		return manufacturerName;
	}


	public void setManufacturerName(String manufacturerName) {
		this.manufacturerName = manufacturerName;
	}


	public String getArchitecture() {
		return architecture;
	}
	
	public ComputeSystem setArchitecture(String architecture) {
		this.architecture = architecture;
		return this;
	}
	
	public int getJobsRunning() {
		return jobsRunning;
	}
	
	public ComputeSystem setJobsRunning(int jobsRunning) {
		this.jobsRunning = jobsRunning;
		return this;
	}
	
	public int getJobsQueued() {
		return jobsQueued;
	}
	
	public ComputeSystem setJobsQueued(int jobsQueued) {
		this.jobsQueued = jobsQueued;
		return this;
	}
	
	public int getJobsOther() {
		return jobsOther;
	}
	
	public ComputeSystem setJobsOther(int jobsOther) {
		this.jobsOther = jobsOther;
		return this;
	}
	
	public Double getLoad() {
		return load;
	}
	
	public ComputeSystem setLoad(Double load) {
		this.load = load;
		return this;
	}
	
	public double getMemory() {
		return memory;
	}
	
	public ComputeSystem setMemory(double memory) {
		this.memory = memory;
		return this;
	}
	
	public String getModelName() {
		return modelName;
	}
	
	public ComputeSystem setModelName(String modelName) {
		this.modelName = modelName;
		return this;
	}
	
	public int getNodes() {
		return nodes;
	}
	
	public ComputeSystem setNodes(int nodes) {
		this.nodes = nodes;
		return this;
	}
	
	public Double getPeakPerformance() {
		return peakPerformance;
	}
	
	public ComputeSystem setPeakPerformance(Double peakPerformance) {
		this.peakPerformance = peakPerformance;
		return this;
	}
	
	public int getProcessors() {
		return processors;
	}
	
	public ComputeSystem setProcessors(int processors) {
		this.processors = processors;
		return this;
	}
	
	public String getOs() {
		return os;
	}
	
	public ComputeSystem setOs(String os) {
		this.os = os;
		return this;
	}
	
	public int getScratchDisk() {
		return scratchDisk;
	}
	
	public ComputeSystem setScratchDisk(int scratchDisk) {
		this.scratchDisk = scratchDisk;
		return this;
	}
	
	public String getSystemDescription() {
		return systemDescription;
	}

	public ComputeSystem setSystemDescription(String systemDescription) {
		this.systemDescription = systemDescription;
		return this;
	}
	
	// Orders systems by descending peak performance
	public static Comparator<BaseSystem> getComparator() {
    	// Static, so it hides rather than overrides BaseSystem.getComparator: the class named in
    	// the call decides whether systems sort by display name or by peak performance. Built once
    	// and then reused.
    	if(systemComparator == null) {
    		systemComparator =
	        new Comparator<BaseSystem> () {
				@Override
				public int compare(BaseSystem system0, BaseSystem system1) {
					// Casts both arguments, so the sorted collection must hold only ComputeSystem
					// instances; any other BaseSystem throws ClassCastException.
					ComputeSystem lhs = (ComputeSystem) system0;
					ComputeSystem rhs = (ComputeSystem) system1;
					// Only the sign of the difference is used: peaks 10.0 and 4.0 give 6.0,
					// returned as -1, putting the 10.0 system first; equal peaks return 0.
					Double peakDif = lhs.getPeakPerformance() - rhs.getPeakPerformance();
					return (peakDif > 0 ? -1 : (peakDif < 0 ? 1 : 0));
				}
			};
    	}
    	return systemComparator;
    }


	
	
}
