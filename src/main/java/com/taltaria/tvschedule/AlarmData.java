/*
 * Holder for one reminder's six text fields; GenerateConfig() joins them with pipes in a fixed
 * order that anything reading the stored line relies on.
 */
package com.taltaria.tvschedule;

/**
 * One reminder, stored under "alarms" as ProgramName|StartHour|Type|Image|Code|Time.
 */
public class AlarmData {

	public String ProgramName;
	public String StartHour;
	public String Type;
	public String Image;
	public String Code;
	public String Time;

	public String GenerateConfig() {
		return ProgramName + "|" + StartHour + "|" + Type + "|" + Image + "|" + Code + "|" + Time;
	}
}
