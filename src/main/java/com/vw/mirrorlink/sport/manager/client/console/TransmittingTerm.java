/*
 * Keeps the most recent value received for each SAI data kind, plus the outcome of the connection,
 * as plain mutable fields behind getters and setters. Each setter overwrites its field with the
 * reference it is given, and each getter returns that same reference, so the object holds only the
 * latest value per kind and no history. Every object field starts as null and closedConnection
 * starts as false until a caller sets them. No setter checks its argument, so passing null clears
 * a value. The nested enum MirrorTrunk names connection events and subscribable data kinds, but
 * nothing in this class reads it. No setter depends on another, so they can be called in any
 * order.
 */
package com.vw.mirrorlink.sport.manager.client.console;

import de.exlap.Capabilities;
import de.tellero.sai.AbsChargingAirPressure;
import de.tellero.sai.AccIsActive;
import de.tellero.sai.AcceleratorKickDown;
import de.tellero.sai.AcceleratorPosition;
import de.tellero.sai.BlinkingState;
import de.tellero.sai.BrakePressure;
import de.tellero.sai.Car_vehicleInformation;
import de.tellero.sai.Clutch;
import de.tellero.sai.CoastingIsActive;
import de.tellero.sai.ConsumptionLongTermGeneral;
import de.tellero.sai.ConsumptionShortTermGeneral;
import de.tellero.sai.Context_States;
import de.tellero.sai.CoolantTemperature;
import de.tellero.sai.CurrentConsumptionPrimary;
import de.tellero.sai.CurrentConsumptionSecondary;
import de.tellero.sai.CurrentGear;
import de.tellero.sai.CurrentOutputPower;
import de.tellero.sai.CurrentTorque;
import de.tellero.sai.CycleConsumptionPrimary;
import de.tellero.sai.CycleConsumptionSecondary;
import de.tellero.sai.DisplayNightDesign;
import de.tellero.sai.DriverIsBraking;
import de.tellero.sai.EcoHMI_Event;
import de.tellero.sai.EcoHMI_Score;
import de.tellero.sai.EngineSpeed;
import de.tellero.sai.EngineTypes;
import de.tellero.sai.ExAc_Resources;
import de.tellero.sai.FuelLevelState;
import de.tellero.sai.FuelWarningPrimaryTank;
import de.tellero.sai.FuelWarningSecondaryTank;
import de.tellero.sai.GearTransmissionMode;
import de.tellero.sai.GearboxOilTemperature;
import de.tellero.sai.LateralAcceleration;
import de.tellero.sai.LongTermConsumptionPrimary;
import de.tellero.sai.LongTermConsumptionSecondary;
import de.tellero.sai.LongitudinalAcceleration;
import de.tellero.sai.MaxChargingAirPressure;
import de.tellero.sai.MaxOutputPower;
import de.tellero.sai.MediaBrowser_FollowMode;
import de.tellero.sai.MediaBrowser_ListState;
import de.tellero.sai.MediaBrowser_Path;
import de.tellero.sai.MediaBrowser_PathCurrentTrack;
import de.tellero.sai.Media_AvailableSources;
import de.tellero.sai.Media_PlayMode;
import de.tellero.sai.Media_PlayerState;
import de.tellero.sai.Media_Track;
import de.tellero.sai.Nav_Altitude;
import de.tellero.sai.Nav_CurrentPosition;
import de.tellero.sai.Nav_GeoPosition;
import de.tellero.sai.Nav_GuidanceDestination;
import de.tellero.sai.Nav_GuidanceRemaining;
import de.tellero.sai.Nav_GuidanceState;
import de.tellero.sai.Nav_Heading;
import de.tellero.sai.Nav_LastDestinations;
import de.tellero.sai.OilLevel;
import de.tellero.sai.OilTemperature;
import de.tellero.sai.OutsideTemperature;
import de.tellero.sai.Powermeter;
import de.tellero.sai.Radio_AMPresets;
import de.tellero.sai.Radio_AMStations;
import de.tellero.sai.Radio_AvailableBands;
import de.tellero.sai.Radio_DABEnsembles;
import de.tellero.sai.Radio_DABPresets;
import de.tellero.sai.Radio_DABServiceComponent;
import de.tellero.sai.Radio_DABServices;
import de.tellero.sai.Radio_FMPresets;
import de.tellero.sai.Radio_FMStations;
import de.tellero.sai.Radio_FrequencyRanges;
import de.tellero.sai.Radio_TA;
import de.tellero.sai.Radio_Tuner;
import de.tellero.sai.RecommendedGear;
import de.tellero.sai.RecuperationLevel;
import de.tellero.sai.RelChargingAirPressure;
import de.tellero.sai.SeatHeater_zone1;
import de.tellero.sai.SeatHeater_zone2;
import de.tellero.sai.ShortTermConsumptionPrimary;
import de.tellero.sai.ShortTermConsumptionSecondary;
import de.tellero.sai.Sound_BalanceFader;
import de.tellero.sai.Sound_BalanceFaderSetup;
import de.tellero.sai.Sound_Volume;
import de.tellero.sai.Sound_VolumeSetup;
import de.tellero.sai.System_DayNight;
import de.tellero.sai.System_HMISkin;
import de.tellero.sai.System_Language;
import de.tellero.sai.System_ProximityRecognition;
import de.tellero.sai.System_RestrictionMode;
import de.tellero.sai.System_UnitDistance;
import de.tellero.sai.TankLevelPrimary;
import de.tellero.sai.TankLevelSecondary;
import de.tellero.sai.TotalDistance;
import de.tellero.sai.UnitDateFormat;
import de.tellero.sai.UnitPressure;
import de.tellero.sai.UnitTemperature;
import de.tellero.sai.UnitTimeFormat;
import de.tellero.sai.VehicleDate;
import de.tellero.sai.VehicleIdenticationNumber;
import de.tellero.sai.VehicleSpeed;
import de.tellero.sai.VehicleTime;
import de.tellero.sai.WheelAngle;
import de.tellero.sai.YawRate;
import de.tellero.sai.client.SAIListener;

/** Holds the latest received SAI data and the connection state. */
public class TransmittingTerm {
	/** Connection events and subscribable SAI data kinds. */
	public enum MirrorTrunk {
		/**
		 * The first seven constants are connection events and every later one starts with
		 * SUBSCRIBE_. Java assigns ordinal() values by declaration order, so inserting or
		 * reordering constants here changes the ordinal and values() position of every constant
		 * after the change.
		 */
		CONNECTION_SUCCESS, CONNECTION_CLOSED, CONNECTION_ERROR, CONNECTION_FAILED, 
		CONNECTION_RECONNECT, CONNECTION_RECONNECT_SUCCESS, CONNECTION_DATA_LOSS,
		/**
		 * The subscription constants are not declared in the same order as the fields below. For
		 * example, SUBSCRIBE_CYCLE_CONSUMPTION_SECONDARY comes last here, while
		 * cycleConsumptionSecondary sits near the middle of the field list, so match them by name
		 * rather than by position.
		 */
		SUBSCRIBE_NAV_CURRENT_POSITION,
		SUBSCRIBE_MEDIA_BROWSER_LIST_STATE,
		SUBSCRIBE_COOLANT_TEMPERATURE,
		SUBSCRIBE_SOUND_VOLUME_SETUP,
		SUBSCRIBE_LONG_TERM_CONSUMPTION_SECONDARY,
		SUBSCRIBE_VEHICLE_DATE,
		SUBSCRIBE_FUEL_WARNING_PRIMARY_TANK,
		SUBSCRIBE_BRAKE_PRESSURE,
		SUBSCRIBE_CYCLE_CONSUMPTION_PRIMARY,
		SUBSCRIBE_RECUPERATION_LEVEL,
		SUBSCRIBE_RADIO_AMP_PRESETS,
		SUBSCRIBE_RADIO_AVAILABLE_BANDS,
		SUBSCRIBE_GEARBOX_OIL_TEMPERATURE,
		SUBSCRIBE_RADIO_TA,
		SUBSCRIBE_CONTEXT_STATES,
		SUBSCRIBE_NAV_GUIDANCE_DESTINATION,
		SUBSCRIBE_RADIO_FM_STATIONS,
		SUBSCRIBE_MEDIA_PLAY_MODE,
		SUBSCRIBE_SYSTEM_RESTRICTION_MODE,
		SUBSCRIBE_FUEL_LEVEL_STATE,
		SUBSCRIBE_CURRENT_CONSUMPTION_SECONDARY,
		SUBSCRIBE_RADIO_TUNER,
		SUBSCRIBE_SYSTEM_HMI_SKIN,
		SUBSCRIBE_MEDIA_BROWSER_FOLLOW_MODE,
		SUBSCRIBE_RADIO_FREQUENCY_RANGES,
		SUBSCRIBE_MEDIA_AVAILABLE_SOURCES,
		SUBSCRIBE_MAX_CHARGING_AIR_PRESSURE,
		SUBSCRIBE_CURRENT_CONSUMPTION_PRIMARY,
		SUBSCRIBE_SYSTEM_PROXIMITY_RECOGNITION,
		SUBSCRIBE_SHORT_TERM_CONSUMPTION_SECONDARY,
		SUBSCRIBE_VEHICLE_TIME,
		SUBSCRIBE_RADIO_DAB_PRESETS,
		SUBSCRIBE_UNIT_DATE_FORMAT,
		SUBSCRIBE_SOUND_BALANCE_FADE,
		SUBSCRIBE_NAV_LAST_DESTINATIONS,
		SUBSCRIBE_MEDIA_TRACK,
		SUBSCRIBE_SEAT_HEATER_ZONE1,
		SUBSCRIBE_SEAT_HEATER_ZONE2,
		SUBSCRIBE_VEHICLE_IDENTIFICATION_NUMBER,
		SUBSCRIBE_SYSTEM_UNIT_DISTANCE,
		SUBSCRIBE_GEAR_TRANSMISSION_MODE,
		SUBSCRIBE_EX_AC_RESOURCES,
		SUBSCRIBE_SOUND_VOLUME,
		SUBSCRIBE_COASTING_IS_ACTIVE,
		SUBSCRIBE_MAX_OUTPUT_POWER,
		SUBSCRIBE_ENGINE_TYPES,
		SUBSCRIBE_UNIT_TEMPERATURE,
		SUBSCRIBE_SOUND_BALANCE_FADE_SETUP,
		SUBSCRIBE_CONSUMPTION_SHORT_TERM_GENERAL,
		SUBSCRIBE_OUTSIDE_TEMPERATURE_UPDATE,
		SUBSCRIBE_MEDIA_BROWSER_PATH,
		SUBSCRIBE_NAV_GUIDANCE_STATE,
		SUBSCRIBE_FUEL_WARNING_SECONDARY_TANK,
		SUBSCRIBE_BLINKING_STATE,
		SUBSCRIBE_ECO_HMI_EVENT,
		SUBSCRIBE_TANK_LEVEL_PRIMARY,
		SUBSCRIBE_OIL_LEVEL,
		SUBSCRIBE_UNIT_PRESSURE,
		SUBSCRIBE_ECO_HMI_SCORE,
		SUBSCRIBE_CAR_VEHICLE_INFORMATION,
		SUBSCRIBE_ACC_IS_ACTIVE,
		SUBSCRIBE_RADIO_AM_STATIONS,
		SUBSCRIBE_TANK_LEVEL_SECONDARY,
		SUBSCRIBE_MEDIA_PLAYER_STATE,
		SUBSCRIBE_MEDIA_BROWSER_PATH_CURRENT_TRACK,
		SUBSCRIBE_LONG_TERM_CONSUMPTION_PRIMARY,
		SUBSCRIBE_UNIT_TIME_FORMAT,
		SUBSCRIBE_OIL_TEMPERATURE,
		SUBSCRIBE_CONSUMPTION_LONG_TERM_GENERAL,
		SUBSCRIBE_RADIO_FM_PRESETS,
		SUBSCRIBE_SYSTEM_LANGUAGE,
		SUBSCRIBE_SHORT_TERM_CONSUMPTION_PRIMARY,
		SUBSCRIBE_NAV_GUIDANCE_REMAINING,
		SUBSCRIBE_RADIO_DAB_SERVICE_COMPONENT,
		SUBSCRIBE_RADIO_DAB_ENSEMBLES,
		SUBSCRIBE_RADIO_DAB_SERVICES,
		SUBSCRIBE_DISPLAY_NIGHT_DESIGN,
		SUBSCRIBE_CURRENT_GEAR,
		SUBSCRIBE_NAV_RESOLVE_LAST_DESTINATION,
		SUBSCRIBE_GEAR,
		SUBSCRIBE_RECOMMENDED_GEAR,
		SUBSCRIBE_CLUTCH,
		SUBSCRIBE_ACCELERATOR_KICK_DOWN,
		SUBSCRIBE_DRIVER_IS_BRAKING,
		SUBSCRIBE_ACCELERATOR_POSITION,
		SUBSCRIBE_ENGINE_SPEED,
		SUBSCRIBE_CURRENT_TORQUE,
		SUBSCRIBE_CURRENT_OUTPUT_POWER,
		SUBSCRIBE_POWER_METER,
		SUBSCRIBE_ABS_CHARGING_AIR_PRESSURE,
		SUBSCRIBE_REL_CHARGING_AIR_PRESSURE,
		SUBSCRIBE_LONGITUDINAL_ACCELERATION,
		SUBSCRIBE_LATERAL_ACCELERATION,
		SUBSCRIBE_YAW_RATE,
		SUBSCRIBE_WHEEL_ANGLE,
		SUBSCRIBE_NAV_HEADING,
		SUBSCRIBE_NAV_ALTITUDE,
		SUBSCRIBE_VEHICLE_SPEED,
		SUBSCRIBE_TOTAL_DISTANCE,
		SUBSCRIBE_NAV_GEO_POSITION,
		SUBSCRIBE_NAV_START_GUIDANCE,
		SUBSCRIBE_SYSTEM_DAY_NIGHT,
		SUBSCRIBE_CYCLE_CONSUMPTION_SECONDARY
	}
	/** Result of the requested guidance on a possibly existing navigation application. */
	private SAIListener.Nav_StartGuidanceResultEnumeration navStartGuidanceResult;	
	/**
	 * Each field below stores one SAI data object and is null until its setter is first called. A
	 * caller reading a value that was never set gets null, so every read should allow for that.
	 */
	private Nav_CurrentPosition navCurrentPosition;
	private MediaBrowser_ListState mediaBrowserListState;
	private CoolantTemperature coolantTemperature;
	private Sound_VolumeSetup soundVolumeSetup;
	private LongTermConsumptionSecondary longTermConsumptionSecondary;
	private VehicleDate vehicleDate;
	/**
	 * The primary and secondary tank warnings are separate fields, with fuelWarningSecondaryTank
	 * further down, so setting one never changes the other.
	 */
	private FuelWarningPrimaryTank fuelWarningPrimaryTank;
	private BrakePressure brakePressure;
	/**
	 * Consumption is spread over independent fields: cycle, current, short-term and long-term
	 * values for both primary and secondary, plus short-term and long-term general values. This
	 * class never derives one from another.
	 */
	private CycleConsumptionPrimary cycleConsumptionPrimary;
	private RecuperationLevel recuperationLevel;	
	/**
	 * The presets and station lists for AM, FM and DAB each have their own field, and this class
	 * never relates them to one another.
	 */
	private Radio_AMPresets radioAmPresets;	
	private Radio_AvailableBands radioAvailableBands;
	private GearboxOilTemperature gearboxOilTemperature;
	private Radio_TA radioTa;
	private Context_States contextStates;
	private Nav_GuidanceDestination navGuidanceDestination;
	private Radio_FMStations radioFmStations;
	private Media_PlayMode mediaPlayMode;
	private System_RestrictionMode systemRestrictionMode;
	private FuelLevelState fuelLevelState;
	private CurrentConsumptionSecondary currentConsumptionSecondary;
	private Radio_Tuner radioTuner;
	private System_HMISkin systemHmiSkin;
	private MediaBrowser_FollowMode mediaBrowserFollowMode;
	private Radio_FrequencyRanges radioFrequencyRanges;
	private Media_AvailableSources mediaAvailableSources;
	/**
	 * The maximum charging air pressure is stored apart from the absolute and relative charging
	 * air pressure fields further down, and nothing here compares or combines them.
	 */
	private MaxChargingAirPressure maxChargingAirPressure;
	private CurrentConsumptionPrimary currentConsumptionPrimary;
	private CycleConsumptionSecondary cycleConsumptionSecondary;
	private System_ProximityRecognition systemProximityRecognition;
	private ShortTermConsumptionSecondary shortTermConsumptionSecondary;
	private VehicleTime vehicleTime;
	private Radio_DABPresets radioDabPresets;
	private UnitDateFormat unitDateFormat;
	/**
	 * The balance/fader value and its setup counterpart, soundBalanceFaderSetup, are separate
	 * fields, just as soundVolume and soundVolumeSetup are. Updating one of a pair leaves the
	 * other as it was.
	 */
	private Sound_BalanceFader soundBalanceFader;
	private Nav_LastDestinations navLastDestinations;
	private Media_Track mediaTrack;
	/**
	 * Each seat heater zone has its own field and setter, so the two zones are updated
	 * independently.
	 */
	private SeatHeater_zone1 seatHeaterZone1;
	private SeatHeater_zone2 seatHeaterZone2;
	/**
	 * The type and field keep the spelling VehicleIdenticationNumber, so searches for this value
	 * must use that spelling.
	 */
	private VehicleIdenticationNumber vehicleIdenticationNumber;
	private System_UnitDistance systemUnitDistance;
	private GearTransmissionMode gearTransmissionMode;
	private ExAc_Resources exAcResources;
	private Sound_Volume soundVolume;
	private CoastingIsActive coastingIsActive;
	private MaxOutputPower maxOutputPower;
	private EngineTypes engineTypes;
	private UnitTemperature unitTemperature;
	private Sound_BalanceFaderSetup soundBalanceFaderSetup;
	private ConsumptionShortTermGeneral consumptionShortTermGeneral;
	private OutsideTemperature outsideTemperature;
	private MediaBrowser_Path mediaBrowserPath;
	private Nav_GuidanceState navGuidanceState;
	private FuelWarningSecondaryTank fuelWarningSecondaryTank;
	private BlinkingState blinkingState;
	private DisplayNightDesign displayNightDesign;
	private EcoHMI_Event ecoHMIEvent;
	private TankLevelPrimary tankLevelPrimary;
	private OilLevel oilLevel;
	private UnitPressure unitPressure;
	private EcoHMI_Score ecoHMIScore;
	private Car_vehicleInformation carVehicleInformation;
	private AccIsActive accIsActive;
	private Radio_AMStations radioAmStations;
	private TankLevelSecondary tankLevelSecondary;
	private Media_PlayerState mediaPlayerState;
	private MediaBrowser_PathCurrentTrack mediaBrowserPathCurrentTrack;
	private LongTermConsumptionPrimary longTermConsumptionPrimary;
	private UnitTimeFormat unitTimeFormat;
	private OilTemperature oilTemperature;
	private ConsumptionLongTermGeneral consumptionLongTermGeneral;
	private Radio_FMPresets radioFmPresets;
	private System_Language systemLanguage;
	private ShortTermConsumptionPrimary shortTermConsumptionPrimary;
	private Nav_GuidanceRemaining navGuidanceRemaining;
	private Radio_DABServiceComponent radioDabServiceComponent;
	private Radio_DABEnsembles radioDabEnsembles;
	private Radio_DABServices radioDabServices;
	/**
	 * Starts as false, and only setClosedConnection changes it. Nothing else in the class resets
	 * it, so it keeps the last value passed even if connection capabilities are stored later.
	 */
	private boolean closedConnection;
	/**
	 * Written only together with closedConnection through setClosedConnection. It is null before
	 * that call, and it can also be null after it if the caller passes null.
	 */
	private String closedConnectionMsg;
	/**
	 * Set independently of closedConnection and failedConnection, so all three can hold values at
	 * the same time, including ones from different moments.
	 */
	private Exception closedErrorConnection;
	/**
	 * Only setFailedConnection writes this field. Storing new capabilities does not clear it, so
	 * an old failure can remain readable next to newer success data.
	 */
	private Exception failedConnection;
	/**
	 * Neither a close nor a failure clears these capabilities, so they can still describe an
	 * earlier connection after one of those events is recorded.
	 */
	private Capabilities successConnectionCapabilities;
	/**
	 * The drive-dynamics fields from here on follow the same pattern: plain references, null until
	 * set, with each set replacing the previous one.
	 */
	private CurrentGear currentGear;
	private RecommendedGear recommendedGear;
	private Clutch clutch;
	private AcceleratorKickDown acceleratorKickDown;
	private DriverIsBraking driverIsBraking;
	private AcceleratorPosition acceleratorPosition;
	private EngineSpeed engineSpeed;
	private CurrentTorque currentTorque;
	private CurrentOutputPower currentOutputPower;
	private Powermeter powermeter;
	/**
	 * The absolute and relative charging air pressures are two separate fields, and this class
	 * never computes one from the other.
	 */
	private AbsChargingAirPressure absChargingAirPressure;
	private RelChargingAirPressure relChargingAirPressure;
	private LongitudinalAcceleration longitudinalAcceleration;
	private LateralAcceleration lateralAcceleration;
	private YawRate yawRate;
	private WheelAngle wheelAngle;
	private Nav_Heading navHeading;
	/**
	 * The field name has an underscore, but its accessors are getNavAltitude and setNavAltitude
	 * without one.
	 */
	private Nav_Altitude nav_Altitude;
	private VehicleSpeed vehicleSpeed;
	private TotalDistance totalDistance;
	/**
	 * As with nav_Altitude, the accessors for this field are named getNavGeoPosition and
	 * setNavGeoPosition, without the underscore.
	 */
	private Nav_GeoPosition nav_GeoPosition;
	private System_DayNight systemDayNight;
	/**
	 * @return the navStartGuidanceResult
	 */
	public SAIListener.Nav_StartGuidanceResultEnumeration getNavStartGuidanceResult() {
		// The value is a SAIListener enum constant, so callers can compare it with ==. It is null
		// until the setter has been called.
		return navStartGuidanceResult;
	}
	/**
	 * @param pNavStartGuidanceResult the navStartGuidanceResult to set
	 */
	public void setNavStartGuidanceResult(
			SAIListener.Nav_StartGuidanceResultEnumeration pNavStartGuidanceResult) {
		// Overwrites any earlier result, so only the outcome passed by the latest call is kept.
		this.navStartGuidanceResult = pNavStartGuidanceResult;
	}
	public Nav_CurrentPosition getNavCurrentPosition() {
		// Returns the stored reference itself, not a copy. If that object can be changed, a change
		// made through the returned object is visible to every other reader of this holder.
		return navCurrentPosition;
	}
	public void setNavCurrentPosition(Nav_CurrentPosition navCurrentPosition) {
		// There is no null check, so passing null clears the stored position and later reads
		// return null.
		this.navCurrentPosition = navCurrentPosition;
	}
	public MediaBrowser_ListState getMediaBrowserListState() {
		// Returns the last list state that was stored, or null if none was stored.
		return mediaBrowserListState;
	}
	public void setMediaBrowserListState(MediaBrowser_ListState mediaBrowserListState) {
		// The parameter shadows the field, so this. is needed; without it the assignment would
		// only change the local parameter. The same holds for most setters in this class.
		this.mediaBrowserListState = mediaBrowserListState;
	}
	public CoolantTemperature getCoolantTemperature() {
		// Returns null until setCoolantTemperature has been called at least once.
		return coolantTemperature;
	}
	public void setCoolantTemperature(CoolantTemperature coolantTemperature) {
		// Setting the same object again just reassigns the same reference. There is no change
		// detection, so callers cannot tell whether the value differed.
		this.coolantTemperature = coolantTemperature;
	}
	public Sound_VolumeSetup getSoundVolumeSetup() {
		// The setup value is held apart from soundVolume, so reading it says nothing about whether
		// the volume itself has been updated.
		return soundVolumeSetup;
	}
	public void setSoundVolumeSetup(Sound_VolumeSetup soundVolumeSetup) {
		this.soundVolumeSetup = soundVolumeSetup;
	}
	public LongTermConsumptionSecondary getLongTermConsumptionSecondary() {
		return longTermConsumptionSecondary;
	}
	public void setLongTermConsumptionSecondary(
			LongTermConsumptionSecondary longTermConsumptionSecondary) {
		// Changes only the long-term secondary value. The primary and general long-term fields are
		// untouched.
		this.longTermConsumptionSecondary = longTermConsumptionSecondary;
	}
	public VehicleDate getVehicleDate() {
		// Date and time are separate fields, so a caller combining getVehicleDate with
		// getVehicleTime may get values stored at different moments.
		return vehicleDate;
	}
	public void setVehicleDate(VehicleDate vehicleDate) {
		this.vehicleDate = vehicleDate;
	}
	public FuelWarningPrimaryTank getFuelWarningPrimaryTank() {
		return fuelWarningPrimaryTank;
	}
	public void setFuelWarningPrimaryTank(
			FuelWarningPrimaryTank fuelWarningPrimaryTank) {
		// Replaces only the primary tank warning, leaving fuelWarningSecondaryTank as it was.
		this.fuelWarningPrimaryTank = fuelWarningPrimaryTank;
	}
	public BrakePressure getBrakePressure() {
		return brakePressure;
	}
	public void setBrakePressure(BrakePressure brakePressure) {
		this.brakePressure = brakePressure;
	}
	public CycleConsumptionPrimary getCycleConsumptionPrimary() {
		return cycleConsumptionPrimary;
	}
	public void setCycleConsumptionPrimary(
			CycleConsumptionPrimary cycleConsumptionPrimary) {
		// Stores the primary cycle value, while cycleConsumptionSecondary has its own setter
		// further down.
		this.cycleConsumptionPrimary = cycleConsumptionPrimary;
	}
	public RecuperationLevel getRecuperationLevel() {
		return recuperationLevel;
	}
	public void setRecuperationLevel(RecuperationLevel recuperationLevel) {
		this.recuperationLevel = recuperationLevel;
	}
	public Radio_AMPresets getRadioAmPresets() {
		// Returns the AM presets only. FM and DAB presets come from getRadioFmPresets and
		// getRadioDabPresets.
		return radioAmPresets;
	}
	public void setRadioAmPresets(Radio_AMPresets radioAmPresets) {
		this.radioAmPresets = radioAmPresets;
	}
	public Radio_AvailableBands getRadioAvailableBands() {
		return radioAvailableBands;
	}
	public void setRadioAvailableBands(Radio_AvailableBands radioAvailableBands) {
		// Overwrites the available bands without touching any per-band preset or station field.
		this.radioAvailableBands = radioAvailableBands;
	}
	public GearboxOilTemperature getGearboxOilTemperature() {
		return gearboxOilTemperature;
	}
	public void setGearboxOilTemperature(
			GearboxOilTemperature gearboxOilTemperature) {
		this.gearboxOilTemperature = gearboxOilTemperature;
	}
	public Radio_TA getRadioTa() {
		return radioTa;
	}
	public void setRadioTa(Radio_TA radioTa) {
		// Assigns the reference as given, including null.
		this.radioTa = radioTa;
	}
	public Context_States getContextStates() {
		return contextStates;
	}
	public void setContextStates(Context_States contextStates) {
		// Replaces the whole context states object, never a single entry inside it.
		this.contextStates = contextStates;
	}
	public Nav_GuidanceDestination getNavGuidanceDestination() {
		return navGuidanceDestination;
	}
	public void setNavGuidanceDestination(
			Nav_GuidanceDestination navGuidanceDestination) {
		// Stored apart from the guidance state and remaining fields, so the three can refer to
		// different updates.
		this.navGuidanceDestination = navGuidanceDestination;
	}
	public Radio_FMStations getRadioFmStations() {
		return radioFmStations;
	}
	public void setRadioFmStations(Radio_FMStations radioFmStations) {
		// FM stations and FM presets are separate fields, and updating one leaves the other
		// unchanged.
		this.radioFmStations = radioFmStations;
	}
	public Media_PlayMode getMediaPlayMode() {
		return mediaPlayMode;
	}
	public void setMediaPlayMode(Media_PlayMode mediaPlayMode) {
		this.mediaPlayMode = mediaPlayMode;
	}
	public System_RestrictionMode getSystemRestrictionMode() {
		return systemRestrictionMode;
	}
	public void setSystemRestrictionMode(
			System_RestrictionMode systemRestrictionMode) {
		// Keeps the restriction mode as received. This class never reads it to block any other
		// setter.
		this.systemRestrictionMode = systemRestrictionMode;
	}
	public FuelLevelState getFuelLevelState() {
		return fuelLevelState;
	}
	public void setFuelLevelState(FuelLevelState fuelLevelState) {
		// Independent of the primary and secondary tank level fields, so the three can each hold a
		// different update.
		this.fuelLevelState = fuelLevelState;
	}
	public CurrentConsumptionSecondary getCurrentConsumptionSecondary() {
		return currentConsumptionSecondary;
	}
	public void setCurrentConsumptionSecondary(
			CurrentConsumptionSecondary currentConsumptionSecondary) {
		// Affects only the secondary current consumption, while currentConsumptionPrimary has its
		// own setter.
		this.currentConsumptionSecondary = currentConsumptionSecondary;
	}
	public Radio_Tuner getRadioTuner() {
		return radioTuner;
	}
	public void setRadioTuner(Radio_Tuner radioTuner) {
		// Replaces the tuner object but leaves station and preset lists as they were.
		this.radioTuner = radioTuner;
	}
	public System_HMISkin getSystemHmiSkin() {
		return systemHmiSkin;
	}
	public void setSystemHmiSkin(System_HMISkin systemHmiSkin) {
		this.systemHmiSkin = systemHmiSkin;
	}
	public MediaBrowser_FollowMode getMediaBrowserFollowMode() {
		return mediaBrowserFollowMode;
	}
	public void setMediaBrowserFollowMode(
			MediaBrowser_FollowMode mediaBrowserFollowMode) {
		// Stored alone, and no media browser path field is changed here.
		this.mediaBrowserFollowMode = mediaBrowserFollowMode;
	}
	public Radio_FrequencyRanges getRadioFrequencyRanges() {
		return radioFrequencyRanges;
	}
	public void setRadioFrequencyRanges(
			Radio_FrequencyRanges radioFrequencyRanges) {
		// Replaces the frequency ranges. The per-band station lists are separate fields and are
		// not updated here.
		this.radioFrequencyRanges = radioFrequencyRanges;
	}
	public Media_AvailableSources getMediaAvailableSources() {
		return mediaAvailableSources;
	}
	public void setMediaAvailableSources(
			Media_AvailableSources mediaAvailableSources) {
		// Holds the list of sources as one object that is swapped as a whole on each call.
		this.mediaAvailableSources = mediaAvailableSources;
	}
	public MaxChargingAirPressure getMaxChargingAirPressure() {
		return maxChargingAirPressure;
	}
	public void setMaxChargingAirPressure(
			MaxChargingAirPressure maxChargingAirPressure) {
		this.maxChargingAirPressure = maxChargingAirPressure;
	}
	public CurrentConsumptionPrimary getCurrentConsumptionPrimary() {
		return currentConsumptionPrimary;
	}
	public void setCurrentConsumptionPrimary(
			CurrentConsumptionPrimary currentConsumptionPrimary) {
		// Updates only the primary current consumption.
		this.currentConsumptionPrimary = currentConsumptionPrimary;
	}
	public CycleConsumptionSecondary getCycleConsumptionSecondary() {
		return cycleConsumptionSecondary;
	}
	public void setCycleConsumptionSecondary(
			CycleConsumptionSecondary cycleConsumptionSecondary) {
		// The secondary cycle value is written here and nowhere else in the class.
		this.cycleConsumptionSecondary = cycleConsumptionSecondary;
	}
	public System_ProximityRecognition getSystemProximityRecognition() {
		return systemProximityRecognition;
	}
	public void setSystemProximityRecognition(
			System_ProximityRecognition systemProximityRecognition) {
		this.systemProximityRecognition = systemProximityRecognition;
	}
	public ShortTermConsumptionSecondary getShortTermConsumptionSecondary() {
		return shortTermConsumptionSecondary;
	}
	public void setShortTermConsumptionSecondary(
			ShortTermConsumptionSecondary shortTermConsumptionSecondary) {
		// The short-term secondary and primary consumption values are set through different
		// setters.
		this.shortTermConsumptionSecondary = shortTermConsumptionSecondary;
	}
	public VehicleTime getVehicleTime() {
		return vehicleTime;
	}
	public void setVehicleTime(VehicleTime vehicleTime) {
		this.vehicleTime = vehicleTime;
	}
	public Radio_DABPresets getRadioDabPresets() {
		// Returns the DAB presets, separate from the DAB services, ensembles and service component
		// fields.
		return radioDabPresets;
	}
	public void setRadioDabPresets(Radio_DABPresets radioDabPresets) {
		this.radioDabPresets = radioDabPresets;
	}
	public UnitDateFormat getUnitDateFormat() {
		return unitDateFormat;
	}
	public void setUnitDateFormat(UnitDateFormat unitDateFormat) {
		this.unitDateFormat = unitDateFormat;
	}
	public Sound_BalanceFader getSoundBalanceFader() {
		// The live balance/fader value. Its setup counterpart is read with
		// getSoundBalanceFaderSetup.
		return soundBalanceFader;
	}
	public void setSoundBalanceFader(Sound_BalanceFader soundBalanceFader) {
		this.soundBalanceFader = soundBalanceFader;
	}
	public Nav_LastDestinations getNavLastDestinations() {
		return navLastDestinations;
	}
	public void setNavLastDestinations(Nav_LastDestinations navLastDestinations) {
		// Replaces the whole last-destinations object, so the previous list is no longer reachable
		// through this holder.
		this.navLastDestinations = navLastDestinations;
	}
	public Media_Track getMediaTrack() {
		return mediaTrack;
	}
	public void setMediaTrack(Media_Track mediaTrack) {
		// Only the track object changes here. Player state and play mode remain in their own
		// fields.
		this.mediaTrack = mediaTrack;
	}
	public SeatHeater_zone1 getSeatHeaterZone1() {
		return seatHeaterZone1;
	}
	public void setSeatHeaterZone1(SeatHeater_zone1 seatHeaterZone1) {
		// Touches zone 1 only, and setSeatHeaterZone2 handles the other zone.
		this.seatHeaterZone1 = seatHeaterZone1;
	}
	public SeatHeater_zone2 getSeatHeaterZone2() {
		return seatHeaterZone2;
	}
	public void setSeatHeaterZone2(SeatHeater_zone2 seatHeaterZone2) {
		this.seatHeaterZone2 = seatHeaterZone2;
	}
	public VehicleIdenticationNumber getVehicleIdenticationNumber() {
		return vehicleIdenticationNumber;
	}
	public void setVehicleIdenticationNumber(
			VehicleIdenticationNumber vehicleIdenticationNumber) {
		// The parameter and field use the same spelling as the library type.
		this.vehicleIdenticationNumber = vehicleIdenticationNumber;
	}
	public System_UnitDistance getSystemUnitDistance() {
		return systemUnitDistance;
	}
	public void setSystemUnitDistance(System_UnitDistance systemUnitDistance) {
		this.systemUnitDistance = systemUnitDistance;
	}
	public GearTransmissionMode getGearTransmissionMode() {
		return gearTransmissionMode;
	}
	public void setGearTransmissionMode(
			GearTransmissionMode gearTransmissionMode) {
		// Gear transmission mode is independent of currentGear and recommendedGear, which have
		// their own setters near the end.
		this.gearTransmissionMode = gearTransmissionMode;
	}
	public ExAc_Resources getExAcResources() {
		return exAcResources;
	}
	public void setExAcResources(ExAc_Resources exAcResources) {
		this.exAcResources = exAcResources;
	}
	public Sound_Volume getSoundVolume() {
		// The live volume value, as opposed to getSoundVolumeSetup.
		return soundVolume;
	}
	public void setSoundVolume(Sound_Volume soundVolume) {
		this.soundVolume = soundVolume;
	}
	public CoastingIsActive getCoastingIsActive() {
		return coastingIsActive;
	}
	public void setCoastingIsActive(CoastingIsActive coastingIsActive) {
		this.coastingIsActive = coastingIsActive;
	}
	public MaxOutputPower getMaxOutputPower() {
		return maxOutputPower;
	}
	public void setMaxOutputPower(MaxOutputPower maxOutputPower) {
		// Maximum output power is kept apart from currentOutputPower and powermeter, and nothing
		// here relates them.
		this.maxOutputPower = maxOutputPower;
	}
	public EngineTypes getEngineTypes() {
		return engineTypes;
	}
	public void setEngineTypes(EngineTypes engineTypes) {
		this.engineTypes = engineTypes;
	}
	public UnitTemperature getUnitTemperature() {
		return unitTemperature;
	}
	public void setUnitTemperature(UnitTemperature unitTemperature) {
		// The stored unit setting is held as received, and no other value in this class is
		// converted with it.
		this.unitTemperature = unitTemperature;
	}
	public Sound_BalanceFaderSetup getSoundBalanceFaderSetup() {
		return soundBalanceFaderSetup;
	}
	public void setSoundBalanceFaderSetup(
			Sound_BalanceFaderSetup soundBalanceFaderSetup) {
		// Replaces the setup object for balance/fader without changing soundBalanceFader.
		this.soundBalanceFaderSetup = soundBalanceFaderSetup;
	}
	public ConsumptionShortTermGeneral getConsumptionShortTermGeneral() {
		return consumptionShortTermGeneral;
	}
	public void setConsumptionShortTermGeneral(
			ConsumptionShortTermGeneral consumptionShortTermGeneral) {
		this.consumptionShortTermGeneral = consumptionShortTermGeneral;
	}
	public OutsideTemperature getOutsideTemperature() {
		return outsideTemperature;
	}
	public void setOutsideTemperature(OutsideTemperature outsideTemperature) {
		// Overwrites the outside temperature. Readers receive whatever reference was passed last.
		this.outsideTemperature = outsideTemperature;
	}
	public MediaBrowser_Path getMediaBrowserPath() {
		return mediaBrowserPath;
	}
	public void setMediaBrowserPath(MediaBrowser_Path mediaBrowserPath) {
		this.mediaBrowserPath = mediaBrowserPath;
	}
	public Nav_GuidanceState getNavGuidanceState() {
		return navGuidanceState;
	}
	public void setNavGuidanceState(Nav_GuidanceState navGuidanceState) {
		// Guidance state is stored alone, and guidance destination and remaining values are not
		// cleared with it.
		this.navGuidanceState = navGuidanceState;
	}
	public FuelWarningSecondaryTank getFuelWarningSecondaryTank() {
		return fuelWarningSecondaryTank;
	}
	public void setFuelWarningSecondaryTank(
			FuelWarningSecondaryTank fuelWarningSecondaryTank) {
		// Changes the secondary tank warning only.
		this.fuelWarningSecondaryTank = fuelWarningSecondaryTank;
	}
	public BlinkingState getBlinkingState() {
		return blinkingState;
	}
	public void setBlinkingState(BlinkingState blinkingState) {
		this.blinkingState = blinkingState;
	}
	public DisplayNightDesign getDisplayNightDesign() {
		return displayNightDesign;
	}
	public void setDisplayNightDesign(DisplayNightDesign displayNightDesign) {
		// The night design value and systemDayNight are separate fields, each changed only by its
		// own setter.
		this.displayNightDesign = displayNightDesign;
	}
	public EcoHMI_Event getEcoHMIEvent() {
		return ecoHMIEvent;
	}
	public void setEcoHMIEvent(EcoHMI_Event ecoHMIEvent) {
		this.ecoHMIEvent = ecoHMIEvent;
	}
	public TankLevelPrimary getTankLevelPrimary() {
		return tankLevelPrimary;
	}
	public void setTankLevelPrimary(TankLevelPrimary tankLevelPrimary) {
		// The primary tank level, separate from tankLevelSecondary and fuelLevelState.
		this.tankLevelPrimary = tankLevelPrimary;
	}
	public OilLevel getOilLevel() {
		return oilLevel;
	}
	public void setOilLevel(OilLevel oilLevel) {
		this.oilLevel = oilLevel;
	}
	public UnitPressure getUnitPressure() {
		return unitPressure;
	}
	public void setUnitPressure(UnitPressure unitPressure) {
		this.unitPressure = unitPressure;
	}
	public EcoHMI_Score getEcoHMIScore() {
		return ecoHMIScore;
	}
	public void setEcoHMIScore(EcoHMI_Score ecoHMIScore) {
		// The score and the event are stored separately, so getEcoHMIEvent may return data from a
		// different update.
		this.ecoHMIScore = ecoHMIScore;
	}
	public Car_vehicleInformation getCarVehicleInformation() {
		return carVehicleInformation;
	}
	public void setCarVehicleInformation(
			Car_vehicleInformation carVehicleInformation) {
		this.carVehicleInformation = carVehicleInformation;
	}
	public AccIsActive getAccIsActive() {
		return accIsActive;
	}
	public void setAccIsActive(AccIsActive accIsActive) {
		// Stores the reference as given, and null is accepted.
		this.accIsActive = accIsActive;
	}
	public Radio_AMStations getRadioAmStations() {
		return radioAmStations;
	}
	public void setRadioAmStations(Radio_AMStations radioAmStations) {
		this.radioAmStations = radioAmStations;
	}
	public TankLevelSecondary getTankLevelSecondary() {
		return tankLevelSecondary;
	}
	public void setTankLevelSecondary(TankLevelSecondary tankLevelSecondary) {
		// Only the secondary tank level is replaced.
		this.tankLevelSecondary = tankLevelSecondary;
	}
	public Media_PlayerState getMediaPlayerState() {
		return mediaPlayerState;
	}
	public void setMediaPlayerState(Media_PlayerState mediaPlayerState) {
		// Player state is independent of mediaTrack and mediaPlayMode.
		this.mediaPlayerState = mediaPlayerState;
	}
	public MediaBrowser_PathCurrentTrack getMediaBrowserPathCurrentTrack() {
		return mediaBrowserPathCurrentTrack;
	}
	public void setMediaBrowserPathCurrentTrack(
			MediaBrowser_PathCurrentTrack mediaBrowserPathCurrentTrack) {
		// The current-track path is separate from mediaBrowserPath, and each setter changes only
		// its own field.
		this.mediaBrowserPathCurrentTrack = mediaBrowserPathCurrentTrack;
	}
	public LongTermConsumptionPrimary getLongTermConsumptionPrimary() {
		return longTermConsumptionPrimary;
	}
	public void setLongTermConsumptionPrimary(
			LongTermConsumptionPrimary longTermConsumptionPrimary) {
		this.longTermConsumptionPrimary = longTermConsumptionPrimary;
	}
	public UnitTimeFormat getUnitTimeFormat() {
		return unitTimeFormat;
	}
	public void setUnitTimeFormat(UnitTimeFormat unitTimeFormat) {
		this.unitTimeFormat = unitTimeFormat;
	}
	public OilTemperature getOilTemperature() {
		return oilTemperature;
	}
	public void setOilTemperature(OilTemperature oilTemperature) {
		this.oilTemperature = oilTemperature;
	}
	public ConsumptionLongTermGeneral getConsumptionLongTermGeneral() {
		return consumptionLongTermGeneral;
	}
	public void setConsumptionLongTermGeneral(
			ConsumptionLongTermGeneral consumptionLongTermGeneral) {
		// The long-term general value, distinct from the primary and secondary long-term fields.
		this.consumptionLongTermGeneral = consumptionLongTermGeneral;
	}
	public Radio_FMPresets getRadioFmPresets() {
		return radioFmPresets;
	}
	public void setRadioFmPresets(Radio_FMPresets radioFmPresets) {
		this.radioFmPresets = radioFmPresets;
	}
	public System_Language getSystemLanguage() {
		return systemLanguage;
	}
	public void setSystemLanguage(System_Language systemLanguage) {
		// Stored as received, and no other value in the class is affected by the language setting.
		this.systemLanguage = systemLanguage;
	}
	public ShortTermConsumptionPrimary getShortTermConsumptionPrimary() {
		return shortTermConsumptionPrimary;
	}
	public void setShortTermConsumptionPrimary(
			ShortTermConsumptionPrimary shortTermConsumptionPrimary) {
		this.shortTermConsumptionPrimary = shortTermConsumptionPrimary;
	}
	public Nav_GuidanceRemaining getNavGuidanceRemaining() {
		return navGuidanceRemaining;
	}
	public void setNavGuidanceRemaining(Nav_GuidanceRemaining navGuidanceRemaining) {
		// Remaining-guidance data is replaced independently of the guidance state and destination.
		this.navGuidanceRemaining = navGuidanceRemaining;
	}
	public Radio_DABServiceComponent getRadioDabServiceComponent() {
		return radioDabServiceComponent;
	}
	public void setRadioDabServiceComponent(
			Radio_DABServiceComponent radioDabServiceComponent) {
		this.radioDabServiceComponent = radioDabServiceComponent;
	}
	public Radio_DABEnsembles getRadioDabEnsembles() {
		return radioDabEnsembles;
	}
	public void setRadioDabEnsembles(Radio_DABEnsembles radioDabEnsembles) {
		this.radioDabEnsembles = radioDabEnsembles;
	}
	public Radio_DABServices getRadioDabServices() {
		return radioDabServices;
	}
	public void setRadioDabServices(Radio_DABServices radioDabServices) {
		// DAB services are replaced here, and the DAB ensembles and service component keep their
		// last values.
		this.radioDabServices = radioDabServices;
	}
	public Capabilities getSuccessConnectionCapabilities() {
		// Returns null until setSuccessConnectionCapabilities has been called.
		return successConnectionCapabilities;
	}
	public void setSuccessConnectionCapabilities(
			Capabilities successConnectionCapabilities) {
		this.successConnectionCapabilities = successConnectionCapabilities;
	}
	public boolean isClosedConnection() {
		// Returns false until setClosedConnection(true, ...) is called, and calling
		// setClosedConnection(false, ...) sets it back.
		return closedConnection;
	}
	public String getClosedConnectionMessage() {
		// Returns null before the first setClosedConnection call, or whatever message was passed
		// last, even if that was null.
		return closedConnectionMsg;
	}
	public void setClosedConnection(boolean closedConnection, String pMessage) {
		// The flag and the message are written in one call, so the message always belongs to the
		// latest flag update. For example, setClosedConnection(false, null) clears both.
		this.closedConnection = closedConnection;
		this.closedConnectionMsg = pMessage;
	}
	public Exception getClosedErrorConnection() {
		return closedErrorConnection;
	}
	public void setClosedErrorConnection(Exception closedErrorConnection) {
		// Does not change closedConnection or failedConnection. Each connection outcome field is
		// written only by its own setter.
		this.closedErrorConnection = closedErrorConnection;
	}
	public Exception getFailedConnection() {
		return failedConnection;
	}
	public void setFailedConnection(Exception failedConnection) {
		// Stored independently of the capabilities, so an earlier failure and a later success can
		// both be readable.
		this.failedConnection = failedConnection;
	}
	public CurrentGear getCurrentGear() {
		return currentGear;
	}
	public void setCurrentGear(CurrentGear currentGear) {
		// Current gear and recommended gear are separate fields, each replaced only by its own
		// setter.
		this.currentGear = currentGear;
	}
	public RecommendedGear getRecommendedGear() {
		return recommendedGear;
	}
	public void setRecommendedGear(RecommendedGear recommendedGear) {
		this.recommendedGear = recommendedGear;
	}
	public Clutch getClutch() {
		return clutch;
	}
	public void setClutch(Clutch clutch) {
		this.clutch = clutch;
	}
	public AcceleratorKickDown getAcceleratorKickDown() {
		return acceleratorKickDown;
	}
	public void setAcceleratorKickDown(AcceleratorKickDown acceleratorKickDown) {
		// Stores the kick-down value as received, with no link to acceleratorPosition.
		this.acceleratorKickDown = acceleratorKickDown;
	}
	public DriverIsBraking getDriverIsBraking() {
		return driverIsBraking;
	}
	public void setDriverIsBraking(DriverIsBraking driverIsBraking) {
		this.driverIsBraking = driverIsBraking;
	}
	public AcceleratorPosition getAcceleratorPosition() {
		return acceleratorPosition;
	}
	public void setAcceleratorPosition(AcceleratorPosition acceleratorPosition) {
		this.acceleratorPosition = acceleratorPosition;
	}
	public EngineSpeed getEngineSpeed() {
		return engineSpeed;
	}
	public void setEngineSpeed(EngineSpeed engineSpeed) {
		// Engine speed, torque and output power are independent fields, and none is computed from
		// the others here.
		this.engineSpeed = engineSpeed;
	}
	public CurrentTorque getCurrentTorque() {
		return currentTorque;
	}
	public void setCurrentTorque(CurrentTorque currentTorque) {
		this.currentTorque = currentTorque;
	}
	public CurrentOutputPower getCurrentOutputPower() {
		return currentOutputPower;
	}
	public void setCurrentOutputPower(CurrentOutputPower currentOutputPower) {
		this.currentOutputPower = currentOutputPower;
	}
	public Powermeter getPowermeter() {
		return powermeter;
	}
	public void setPowermeter(Powermeter powermeter) {
		// The powermeter object is stored apart from currentOutputPower and maxOutputPower.
		this.powermeter = powermeter;
	}
	public AbsChargingAirPressure getAbsChargingAirPressure() {
		return absChargingAirPressure;
	}
	public void setAbsChargingAirPressure(
			AbsChargingAirPressure absChargingAirPressure) {
		this.absChargingAirPressure = absChargingAirPressure;
	}
	public RelChargingAirPressure getRelChargingAirPressure() {
		return relChargingAirPressure;
	}
	public void setRelChargingAirPressure(
			RelChargingAirPressure relChargingAirPressure) {
		this.relChargingAirPressure = relChargingAirPressure;
	}
	public LongitudinalAcceleration getLongitudinalAcceleration() {
		return longitudinalAcceleration;
	}
	public void setLongitudinalAcceleration(
			LongitudinalAcceleration longitudinalAcceleration) {
		// Longitudinal and lateral acceleration are separate fields, set one at a time.
		this.longitudinalAcceleration = longitudinalAcceleration;
	}
	public LateralAcceleration getLateralAcceleration() {
		return lateralAcceleration;
	}
	public void setLateralAcceleration(LateralAcceleration lateralAcceleration) {
		this.lateralAcceleration = lateralAcceleration;
	}
	public YawRate getYawRate() {
		return yawRate;
	}
	public void setYawRate(YawRate yawRate) {
		// Yaw rate is held as received, and wheelAngle is not updated with it.
		this.yawRate = yawRate;
	}
	public WheelAngle getWheelAngle() {
		return wheelAngle;
	}
	public void setWheelAngle(WheelAngle wheelAngle) {
		this.wheelAngle = wheelAngle;
	}
	public Nav_Heading getNavHeading() {
		return navHeading;
	}
	public void setNavHeading(Nav_Heading navHeading) {
		// Heading is stored separately from altitude and geo position.
		this.navHeading = navHeading;
	}
	public Nav_Altitude getNavAltitude() {
		// Reads the field nav_Altitude, whose name differs from this accessor by the underscore.
		return nav_Altitude;
	}
	public void setNavAltitude(Nav_Altitude nAltitude) {
		// The parameter is named nAltitude, so it does not shadow the field and this. is not
		// strictly needed here.
		this.nav_Altitude = nAltitude;
	}
	public VehicleSpeed getVehicleSpeed() {
		return vehicleSpeed;
	}
	public void setVehicleSpeed(VehicleSpeed vehicleSpeed) {
		// Replaces the speed reference, and totalDistance is left untouched.
		this.vehicleSpeed = vehicleSpeed;
	}
	public TotalDistance getTotalDistance() {
		return totalDistance;
	}
	public void setTotalDistance(TotalDistance totalDistance) {
		this.totalDistance = totalDistance;
	}
	public Nav_GeoPosition getNavGeoPosition() {
		return nav_GeoPosition;
	}
	public void setNavGeoPosition(Nav_GeoPosition nav_GeoPosition) {
		// The parameter has the same name as the field nav_GeoPosition, so this. is required for
		// the assignment to reach the field.
		this.nav_GeoPosition = nav_GeoPosition;
	}
	/**
	 * @return the systemDayNight
	 */
	public System_DayNight getSystemDayNight() {
		// Returns null until a day/night value has been stored, and it is independent of
		// displayNightDesign.
		return systemDayNight;
	}
	/**
	 * @param systemDayNight the systemDayNight to set
	 */
	public void setSystemDayNight(System_DayNight systemDayNight) {
		// Like every setter here, it replaces the reference without validation, so passing null
		// clears it.
		this.systemDayNight = systemDayNight;
	}
	
}
