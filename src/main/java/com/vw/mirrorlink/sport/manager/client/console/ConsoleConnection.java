/*
 * Connects an SAIClient to the application's mirror listeners. It registers itself on the client
 * as a connection listener and, if asked, as a data listener. It then turns each callback it
 * handles into a stored value plus a notification. Each relayed update writes the received object
 * into the TransmittingTerm held by ClientSettings, then calls executeMirrorListener with the
 * MirrorTrunk constant for that value, so listeners learn which field changed and read it from the
 * shared term. Calls are expected in the order construction, connect, shutdown, and shutdown
 * detaches the listeners before closing the client. All command results except the start-guidance
 * result, and four update types, are accepted and dropped.
 */
package com.vw.mirrorlink.sport.manager.client.console;

import com.vw.mirrorlink.sport.manager.client.ClientSettings;
import com.vw.mirrorlink.util.LogHelper;

import de.exlap.Capabilities;
import de.exlap.ConnectionListener;
import de.tellero.sai.AbsChargingAirPressure;
import de.tellero.sai.AccIsActive;
import de.tellero.sai.AcceleratorKickDown;
import de.tellero.sai.AcceleratorPosition;
import de.tellero.sai.BlinkingState;
import de.tellero.sai.BrakePressure;
import de.tellero.sai.Car_vehicleInformation;
import de.tellero.sai.Car_vehicleState;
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
import de.tellero.sai.MediaBrowser_Entry;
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
import de.tellero.sai.Radio_Text;
import de.tellero.sai.Radio_Tuner;
import de.tellero.sai.RecommendedGear;
import de.tellero.sai.RecuperationLevel;
import de.tellero.sai.RelChargingAirPressure;
import de.tellero.sai.SPI_ConnectedDevice;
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
import de.tellero.sai.System_activeSource;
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
import de.tellero.sai.client.SAIClient;
import de.tellero.sai.client.SAIListener;

import java.util.List;

/**
 * One object implements both listener interfaces, so the same instance is registered twice on one
 * SAIClient and is passed as `this` to remove it again. Received values are not kept in fields
 * here. They live in the TransmittingTerm reached through mClientSettings, which is the state this
 * class shares with the listeners it notifies.
 */
public class ConsoleConnection implements ConnectionListener, SAIListener {
  /**
   * Shared by all instances. The lifecycle methods log their entry. Of the data update callbacks,
   * only the vehicle identification number one logs, so frequent updates add nothing to the log.
   */
  private static final LogHelper LOG = new LogHelper(ConsoleConnection.class);

  /**
   * Records whether connect registered this object as an SAIListener, so removeListener undoes
   * exactly what connect did. It starts as true, so shutting down without a prior connect still
   * calls removeSAIListener.
   */
  private boolean mSaiListener = true;
  /**
   * The only route to the shared TransmittingTerm and to the mirror listeners. Every relayed
   * callback goes through it, first to store and then to notify.
   */
  private final ClientSettings mClientSettings;
  /**
   * Supplied by the caller, but this class calls its connect and shutdown, so a call to shutdown()
   * here also ends the client's session.
   */
  private final SAIClient mSaiClient;

  /**
   * Only stores the two collaborators. Nothing is registered or connected yet, so no callback can
   * reach this object until connect() registers it.
   */
  public ConsoleConnection(ClientSettings clientSettings, SAIClient saiClient) {
    LOG.invocation();
    mClientSettings = clientSettings;
    mSaiClient = saiClient;
  }

  /**
   * With false, only the connection listener is added. Lifecycle events still reach the mirror
   * listeners, but every data update below stays silent. The flag is kept so that removeListener
   * removes the same set of listeners.
   */
  public void connect(boolean saiListener) {
    LOG.invocation();
    mSaiListener = saiListener;
    if (mSaiListener) {
      this.mSaiClient.addSAIListener(this);
    }
    this.mSaiClient.addConnectionListener(this);
    // Connecting comes after both registrations, so events raised as soon as the connection opens
    // already have this object as a listener.
    this.mSaiClient.connect();
  }

  /**
   * Listeners are detached first, so callbacks the client raises while it shuts down are not
   * written into the transmitting term. If removing the connection listener throws an
   * IllegalStateException, removeListener discards it, and the client is still shut down.
   */
  public void shutdown() {
    LOG.invocation();
    removeListener();
    mSaiClient.shutdown();
  }

  /**
   * The capabilities are stored before CONNECTION_SUCCESS fires, so a listener that reacts to that
   * signal can already read them from the term.
   */
  @Override
  public void onConnectionSuccessful(Capabilities capabilities) {
    LOG.invocation();
    mClientSettings.getTransmittingTerm().setSuccessConnectionCapabilities(capabilities);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.CONNECTION_SUCCESS);
  }

  /**
   * The message is logged as received. The closed flag and the message both go into the term
   * before CONNECTION_CLOSED fires. The signal fires whatever the flag's value, so a listener that
   * needs the flag has to read it from the term.
   */
  @Override
  public void onConnectionClosed(boolean pIsClosed, String pMessage) {
    LOG.v("onConnectionClosed, message='" + pMessage + "'");
    mClientSettings.getTransmittingTerm().setClosedConnection(pIsClosed, pMessage);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.CONNECTION_CLOSED);
  }

  /**
   * Kept apart from onConnectionFailed. This callback stores through setClosedErrorConnection and
   * fires CONNECTION_ERROR, so listeners can tell the two callbacks apart. The exception is
   * logged, then stored in the term rather than rethrown.
   */
  @Override
  public void onConnectionClosedOnError(Exception e) {
    LOG.invocation();
    LOG.v("Exception: ", e);
    mClientSettings.getTransmittingTerm().setClosedErrorConnection(e);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.CONNECTION_ERROR);
  }

  /**
   * Follows the same log, store, notify order as onConnectionClosedOnError, with its own setter
   * and constant. The failure reaches the rest of the program only through the term and the
   * CONNECTION_FAILED signal.
   */
  @Override
  public void onConnectionFailed(Exception e) {
    LOG.invocation();
    LOG.v("Exception: ", e);
    mClientSettings.getTransmittingTerm().setFailedConnection(e);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.CONNECTION_FAILED);
  }

  /**
   * Carries no data, so nothing is stored. The listener gets only the signal, and the term still
   * holds whatever earlier callbacks wrote.
   */
  @Override
  public void onReconnect() {
    LOG.invocation();
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.CONNECTION_RECONNECT);
  }

  /**
   * Unlike onConnectionSuccessful, no capabilities arrive here. The term's capabilities stay as
   * the last onConnectionSuccessful call set them.
   */
  @Override
  public void onReconnectSuccessful() {
    LOG.invocation();
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.CONNECTION_RECONNECT_SUCCESS);
  }

  /**
   * Signal only. This method clears nothing in the term, so values stored before the loss can
   * still be read after CONNECTION_DATA_LOSS fires.
   */
  @Override
  public void onDataloss() {
    LOG.invocation();
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.CONNECTION_DATA_LOSS);
  }

  /**
   * Every relayed update follows this pattern. The object goes to its setter first and the
   * SUBSCRIBE_ constant is fired second. The order matters because the notification carries only
   * the constant; firing first would let a listener that reads the term see the previous value. No
   * null check is made here, so the argument reaches the setter as received.
   */
  @Override
  public void onNav_CurrentPositionUpdate(Nav_CurrentPosition nav_currentPosition) {
    mClientSettings.getTransmittingTerm().setNavCurrentPosition(nav_currentPosition);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_NAV_CURRENT_POSITION);
  }

  /**
   * Each setter must stay paired with its constant. The constant is the only thing telling a
   * listener which field of the term changed, so a wrong constant would send it to a stale or
   * unrelated field.
   */
  @Override
  public void onMediaBrowser_ListStateUpdate(MediaBrowser_ListState mediaBrowser_listState) {
    mClientSettings.getTransmittingTerm().setMediaBrowserListState(mediaBrowser_listState);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_MEDIA_BROWSER_LIST_STATE);
  }

  /**
   * Temperatures are passed on as the received objects. No conversion or range check happens in
   * this class, so listeners get exactly what the client delivered.
   */
  @Override
  public void onCoolantTemperatureUpdate(CoolantTemperature coolantTemperature) {
    mClientSettings.getTransmittingTerm().setCoolantTemperature(coolantTemperature);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_COOLANT_TEMPERATURE);
  }

  /**
   * The volume setup and the live volume (onSound_VolumeUpdate) are separate fields with separate
   * constants. Firing one says nothing about the other, so a listener that needs both must react
   * to both signals.
   */
  @Override
  public void onSound_VolumeSetupUpdate(Sound_VolumeSetup sound_volumeSetup) {
    mClientSettings.getTransmittingTerm().setSoundVolumeSetup(sound_volumeSetup);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SOUND_VOLUME_SETUP);
  }

  /**
   * Primary and secondary variants of each consumption value have their own setter and constant,
   * so updating one never signals the other. For example, this callback leaves the value stored by
   * onLongTermConsumptionPrimaryUpdate untouched.
   */
  @Override
  public void onLongTermConsumptionSecondaryUpdate(LongTermConsumptionSecondary longTermConsumptionSecondary) {
    mClientSettings.getTransmittingTerm().setLongTermConsumptionSecondary(longTermConsumptionSecondary);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_LONG_TERM_CONSUMPTION_SECONDARY);
  }

  /**
   * Date and time arrive as separate updates (see onVehicleTimeUpdate). A listener combining them
   * may, for a moment, hold a new date with an old time.
   */
  @Override
  public void onVehicleDateUpdate(VehicleDate vehicleDate) {
    mClientSettings.getTransmittingTerm().setVehicleDate(vehicleDate);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_VEHICLE_DATE);
  }

  @Override
  public void onFuelWarningPrimaryTankUpdate(FuelWarningPrimaryTank fuelWarningPrimaryTank) {
    mClientSettings.getTransmittingTerm().setFuelWarningPrimaryTank(fuelWarningPrimaryTank);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_FUEL_WARNING_PRIMARY_TANK);
  }

  @Override
  public void onBrakePressureUpdate(BrakePressure brakePressure) {
    mClientSettings.getTransmittingTerm().setBrakePressure(brakePressure);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_BRAKE_PRESSURE);
  }

  @Override
  public void onCycleConsumptionPrimaryUpdate(CycleConsumptionPrimary cycleConsumptionPrimary) {
    mClientSettings.getTransmittingTerm().setCycleConsumptionPrimary(cycleConsumptionPrimary);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_CYCLE_CONSUMPTION_PRIMARY);
  }

  @Override
  public void onRecuperationLevelUpdate(RecuperationLevel recuperationLevel) {
    mClientSettings.getTransmittingTerm().setRecuperationLevel(recuperationLevel);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RECUPERATION_LEVEL);
  }

  /**
   * The constant is spelled differently from the callback and setter names. Search for the
   * constant, not the type name, when tracing this value to its listener.
   */
  @Override
  public void onRadio_AMPresetsUpdate(Radio_AMPresets radio_amPresets) {
    mClientSettings.getTransmittingTerm().setRadioAmPresets(radio_amPresets);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RADIO_AMP_PRESETS);
  }

  @Override
  public void onRadio_AvailableBandsUpdate(Radio_AvailableBands radio_availableBands) {
    mClientSettings.getTransmittingTerm().setRadioAvailableBands(radio_availableBands);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RADIO_AVAILABLE_BANDS);
  }

  @Override
  public void onGearboxOilTemperatureUpdate(GearboxOilTemperature gearboxOilTemperature) {
    mClientSettings.getTransmittingTerm().setGearboxOilTemperature(gearboxOilTemperature);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_GEARBOX_OIL_TEMPERATURE);
  }

  @Override
  public void onRadio_TAUpdate(Radio_TA radio_ta) {
    mClientSettings.getTransmittingTerm().setRadioTa(radio_ta);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RADIO_TA);
  }

  @Override
  public void onContext_StatesUpdate(Context_States context_states) {
    mClientSettings.getTransmittingTerm().setContextStates(context_states);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_CONTEXT_STATES);
  }

  @Override
  public void onNav_GuidanceDestinationUpdate(Nav_GuidanceDestination nav_guidanceDestination) {
    mClientSettings.getTransmittingTerm().setNavGuidanceDestination(nav_guidanceDestination);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_NAV_GUIDANCE_DESTINATION);
  }

  /**
   * The constant splits the type name into POWER_METER, so a search for the type name alone will
   * not find the listener side.
   */
  @Override
  public void onPowermeterUpdate(Powermeter powermeter) {
    mClientSettings.getTransmittingTerm().setPowermeter(powermeter);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_POWER_METER);
  }

  /**
   * Current position, geo position, heading and altitude each come through their own callback and
   * constant. This class never groups them, so the term may hold values from different moments.
   */
  @Override
  public void onNav_GeoPositionUpdate(Nav_GeoPosition nav_geoPosition) {
    mClientSettings.getTransmittingTerm().setNavGeoPosition(nav_geoPosition);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_NAV_GEO_POSITION);
  }

  @Override
  public void onEngineSpeedUpdate(EngineSpeed engineSpeed) {
    mClientSettings.getTransmittingTerm().setEngineSpeed(engineSpeed);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_ENGINE_SPEED);
  }

  @Override
  public void onYawRateUpdate(YawRate yawRate) {
    mClientSettings.getTransmittingTerm().setYawRate(yawRate);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_YAW_RATE);
  }

  @Override
  public void onRadio_FMStationsUpdate(Radio_FMStations radio_fmStations) {
    mClientSettings.getTransmittingTerm().setRadioFmStations(radio_fmStations);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RADIO_FM_STATIONS);
  }

  @Override
  public void onMedia_PlayModeUpdate(Media_PlayMode media_playMode) {
    mClientSettings.getTransmittingTerm().setMediaPlayMode(media_playMode);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_MEDIA_PLAY_MODE);
  }

  @Override
  public void onNav_HeadingUpdate(Nav_Heading nav_heading) {
    mClientSettings.getTransmittingTerm().setNavHeading(nav_heading);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_NAV_HEADING);
  }

  @Override
  public void onSystem_RestrictionModeUpdate(System_RestrictionMode system_restrictionMode) {
    mClientSettings.getTransmittingTerm().setSystemRestrictionMode(system_restrictionMode);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SYSTEM_RESTRICTION_MODE);
  }

  /**
   * The current gear and the recommended gear (onRecommendedGearUpdate) are independent fields.
   * Comparing them in a listener uses whichever values arrived last for each.
   */
  @Override
  public void onCurrentGearUpdate(CurrentGear currentGear) {
    mClientSettings.getTransmittingTerm().setCurrentGear(currentGear);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_CURRENT_GEAR);
  }

  /**
   * The fuel level state is stored apart from the tank level values (onTankLevelPrimaryUpdate and
   * onTankLevelSecondaryUpdate) and the fuel warnings. Each has its own signal, so no single
   * notification covers all fuel data.
   */
  @Override
  public void onFuelLevelStateUpdate(FuelLevelState fuelLevelState) {
    mClientSettings.getTransmittingTerm().setFuelLevelState(fuelLevelState);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_FUEL_LEVEL_STATE);
  }

  @Override
  public void onCurrentConsumptionSecondaryUpdate(CurrentConsumptionSecondary currentConsumptionSecondary) {
    mClientSettings.getTransmittingTerm().setCurrentConsumptionSecondary(currentConsumptionSecondary);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_CURRENT_CONSUMPTION_SECONDARY);
  }

  @Override
  public void onRecommendedGearUpdate(RecommendedGear recommendedGear) {
    mClientSettings.getTransmittingTerm().setRecommendedGear(recommendedGear);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RECOMMENDED_GEAR);
  }

  @Override
  public void onRadio_TunerUpdate(Radio_Tuner radio_tuner) {
    mClientSettings.getTransmittingTerm().setRadioTuner(radio_tuner);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RADIO_TUNER);
  }

  @Override
  public void onSystem_HMISkinUpdate(System_HMISkin system_hmiSkin) {
    mClientSettings.getTransmittingTerm().setSystemHmiSkin(system_hmiSkin);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SYSTEM_HMI_SKIN);
  }

  @Override
  public void onMediaBrowser_FollowModeUpdate(MediaBrowser_FollowMode mediaBrowser_followMode) {
    mClientSettings.getTransmittingTerm().setMediaBrowserFollowMode(mediaBrowser_followMode);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_MEDIA_BROWSER_FOLLOW_MODE);
  }

  @Override
  public void onRadio_FrequencyRangesUpdate(Radio_FrequencyRanges radio_frequencyRanges) {
    mClientSettings.getTransmittingTerm().setRadioFrequencyRanges(radio_frequencyRanges);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RADIO_FREQUENCY_RANGES);
  }

  @Override
  public void onTotalDistanceUpdate(TotalDistance totalDistance) {
    mClientSettings.getTransmittingTerm().setTotalDistance(totalDistance);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_TOTAL_DISTANCE);
  }

  @Override
  public void onMedia_AvailableSourcesUpdate(Media_AvailableSources media_availableSources) {
    mClientSettings.getTransmittingTerm().setMediaAvailableSources(media_availableSources);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_MEDIA_AVAILABLE_SOURCES);
  }

  @Override
  public void onMaxChargingAirPressureUpdate(MaxChargingAirPressure maxChargingAirPressure) {
    mClientSettings.getTransmittingTerm().setMaxChargingAirPressure(maxChargingAirPressure);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_MAX_CHARGING_AIR_PRESSURE);
  }

  @Override
  public void onCurrentConsumptionPrimaryUpdate(CurrentConsumptionPrimary currentConsumptionPrimary) {
    mClientSettings.getTransmittingTerm().setCurrentConsumptionPrimary(currentConsumptionPrimary);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_CURRENT_CONSUMPTION_PRIMARY);
  }

  @Override
  public void onCycleConsumptionSecondaryUpdate(CycleConsumptionSecondary cycleConsumptionSecondary) {
    mClientSettings.getTransmittingTerm().setCycleConsumptionSecondary(cycleConsumptionSecondary);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_CYCLE_CONSUMPTION_SECONDARY);
  }

  @Override
  public void onSystem_ProximityRecognitionUpdate(System_ProximityRecognition system_proximityRecognition) {
    mClientSettings.getTransmittingTerm().setSystemProximityRecognition(system_proximityRecognition);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SYSTEM_PROXIMITY_RECOGNITION);
  }

  @Override
  public void onShortTermConsumptionSecondaryUpdate(ShortTermConsumptionSecondary shortTermConsumptionSecondary) {
    mClientSettings.getTransmittingTerm().setShortTermConsumptionSecondary(shortTermConsumptionSecondary);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SHORT_TERM_CONSUMPTION_SECONDARY);
  }

  @Override
  public void onVehicleTimeUpdate(VehicleTime vehicleTime) {
    mClientSettings.getTransmittingTerm().setVehicleTime(vehicleTime);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_VEHICLE_TIME);
  }

  @Override
  public void onRadio_DABPresetsUpdate(Radio_DABPresets radio_dabPresets) {
    mClientSettings.getTransmittingTerm().setRadioDabPresets(radio_dabPresets);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RADIO_DAB_PRESETS);
  }

  @Override
  public void onLongitudinalAccelerationUpdate(LongitudinalAcceleration longitudinalAcceleration) {
    mClientSettings.getTransmittingTerm().setLongitudinalAcceleration(longitudinalAcceleration);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_LONGITUDINAL_ACCELERATION);
  }

  /**
   * Unit settings are stored like any other value. This class converts no measurement, so
   * listeners that display values must apply the stored date, time, temperature, pressure or
   * distance unit themselves.
   */
  @Override
  public void onUnitDateFormatUpdate(UnitDateFormat unitDateFormat) {
    mClientSettings.getTransmittingTerm().setUnitDateFormat(unitDateFormat);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_UNIT_DATE_FORMAT);
  }

  /**
   * The constant ends in BALANCE_FADE rather than matching the callback name, and the setup
   * variant below uses BALANCE_FADE_SETUP. Keep the two distinct when adding listeners.
   */
  @Override
  public void onSound_BalanceFaderUpdate(Sound_BalanceFader sound_balanceFader) {
    mClientSettings.getTransmittingTerm().setSoundBalanceFader(sound_balanceFader);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SOUND_BALANCE_FADE);
  }

  @Override
  public void onNav_LastDestinationsUpdate(Nav_LastDestinations nav_lastDestinations) {
    mClientSettings.getTransmittingTerm().setNavLastDestinations(nav_lastDestinations);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_NAV_LAST_DESTINATIONS);
  }

  @Override
  public void onVehicleSpeedUpdate(VehicleSpeed vehicleSpeed) {
    mClientSettings.getTransmittingTerm().setVehicleSpeed(vehicleSpeed);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_VEHICLE_SPEED);
  }

  @Override
  public void onMedia_TrackUpdate(Media_Track media_track) {
    mClientSettings.getTransmittingTerm().setMediaTrack(media_track);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_MEDIA_TRACK);
  }

  /**
   * The two seat heater zones are separate objects with separate constants. A change in one zone
   * fires only that zone's signal.
   */
  @Override
  public void onSeatHeater_zone1Update(SeatHeater_zone1 seatHeater_zone1) {
    mClientSettings.getTransmittingTerm().setSeatHeaterZone1(seatHeater_zone1);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SEAT_HEATER_ZONE1);
  }

  @Override
  public void onSeatHeater_zone2Update(SeatHeater_zone2 seatHeater_zone2) {
    mClientSettings.getTransmittingTerm().setSeatHeaterZone2(seatHeater_zone2);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SEAT_HEATER_ZONE2);
  }

  /**
   * This is the only data update that also logs its invocation. The argument is not passed to LOG;
   * only the call is recorded.
   */
  @Override
  public void onVehicleIdenticationNumberUpdate(VehicleIdenticationNumber vehicleIdenticationNumber) {
    LOG.invocation();
    mClientSettings.getTransmittingTerm().setVehicleIdenticationNumber(vehicleIdenticationNumber);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_VEHICLE_IDENTIFICATION_NUMBER);
  }

  @Override
  public void onSystem_UnitDistanceUpdate(System_UnitDistance system_unitDistance) {
    mClientSettings.getTransmittingTerm().setSystemUnitDistance(system_unitDistance);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SYSTEM_UNIT_DISTANCE);
  }

  @Override
  public void onGearTransmissionModeUpdate(GearTransmissionMode gearTransmissionMode) {
    mClientSettings.getTransmittingTerm().setGearTransmissionMode(gearTransmissionMode);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_GEAR_TRANSMISSION_MODE);
  }

  /**
   * Resources are relayed here, while the token results (onExAc_GetTokenResult and the release and
   * touch results) are dropped. The term therefore reflects only resource updates, not the outcome
   * of token requests.
   */
  @Override
  public void onExAc_ResourcesUpdate(ExAc_Resources exAc_resources) {
    mClientSettings.getTransmittingTerm().setExAcResources(exAc_resources);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_EX_AC_RESOURCES);
  }

  @Override
  public void onRelChargingAirPressureUpdate(RelChargingAirPressure relChargingAirPressure) {
    mClientSettings.getTransmittingTerm().setRelChargingAirPressure(relChargingAirPressure);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_REL_CHARGING_AIR_PRESSURE);
  }

  @Override
  public void onSound_VolumeUpdate(Sound_Volume sound_volume) {
    mClientSettings.getTransmittingTerm().setSoundVolume(sound_volume);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SOUND_VOLUME);
  }

  @Override
  public void onCoastingIsActiveUpdate(CoastingIsActive coastingIsActive) {
    mClientSettings.getTransmittingTerm().setCoastingIsActive(coastingIsActive);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_COASTING_IS_ACTIVE);
  }

  @Override
  public void onMaxOutputPowerUpdate(MaxOutputPower maxOutputPower) {
    mClientSettings.getTransmittingTerm().setMaxOutputPower(maxOutputPower);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_MAX_OUTPUT_POWER);
  }

  @Override
  public void onEngineTypesUpdate(EngineTypes engineTypes) {
    mClientSettings.getTransmittingTerm().setEngineTypes(engineTypes);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_ENGINE_TYPES);
  }

  @Override
  public void onCurrentOutputPowerUpdate(CurrentOutputPower currentOutputPower) {
    mClientSettings.getTransmittingTerm().setCurrentOutputPower(currentOutputPower);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_CURRENT_OUTPUT_POWER);
  }

  @Override
  public void onUnitTemperatureUpdate(UnitTemperature unitTemperature) {
    mClientSettings.getTransmittingTerm().setUnitTemperature(unitTemperature);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_UNIT_TEMPERATURE);
  }

  @Override
  public void onSound_BalanceFaderSetupUpdate(Sound_BalanceFaderSetup sound_balanceFaderSetup) {
    mClientSettings.getTransmittingTerm().setSoundBalanceFaderSetup(sound_balanceFaderSetup);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SOUND_BALANCE_FADE_SETUP);
  }

  @Override
  public void onWheelAngleUpdate(WheelAngle wheelAngle) {
    mClientSettings.getTransmittingTerm().setWheelAngle(wheelAngle);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_WHEEL_ANGLE);
  }

  @Override
  public void onConsumptionShortTermGeneralUpdate(ConsumptionShortTermGeneral consumptionShortTermGeneral) {
    mClientSettings.getTransmittingTerm().setConsumptionShortTermGeneral(consumptionShortTermGeneral);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_CONSUMPTION_SHORT_TERM_GENERAL);
  }

  /**
   * The constant carries an extra UPDATE suffix that the other constants lack. Match it exactly
   * when wiring a listener.
   */
  @Override
  public void onOutsideTemperatureUpdate(OutsideTemperature outsideTemperature) {
    mClientSettings.getTransmittingTerm().setOutsideTemperature(outsideTemperature);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_OUTSIDE_TEMPERATURE_UPDATE);
  }

  @Override
  public void onMediaBrowser_PathUpdate(MediaBrowser_Path mediaBrowser_path) {
    mClientSettings.getTransmittingTerm().setMediaBrowserPath(mediaBrowser_path);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_MEDIA_BROWSER_PATH);
  }

  @Override
  public void onNav_GuidanceStateUpdate(Nav_GuidanceState nav_guidanceState) {
    mClientSettings.getTransmittingTerm().setNavGuidanceState(nav_guidanceState);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_NAV_GUIDANCE_STATE);
  }

  @Override
  public void onFuelWarningSecondaryTankUpdate(FuelWarningSecondaryTank fuelWarningSecondaryTank) {
    mClientSettings.getTransmittingTerm().setFuelWarningSecondaryTank(fuelWarningSecondaryTank);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_FUEL_WARNING_SECONDARY_TANK);
  }

  @Override
  public void onBlinkingStateUpdate(BlinkingState blinkingState) {
    mClientSettings.getTransmittingTerm().setBlinkingState(blinkingState);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_BLINKING_STATE);
  }

  /**
   * The display night design and the system day/night value (onSystem_DayNightUpdate) are stored
   * and signalled separately. A listener switching themes may need to watch both constants.
   */
  @Override
  public void onDisplayNightDesignUpdate(DisplayNightDesign displayNightDesign) {
    mClientSettings.getTransmittingTerm().setDisplayNightDesign(displayNightDesign);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_DISPLAY_NIGHT_DESIGN);
  }

  /**
   * Eco events and eco scores (onEcoHMI_ScoreUpdate) are independent updates, so an event signal
   * does not mean the score in the term was refreshed at the same time.
   */
  @Override
  public void onEcoHMI_EventUpdate(EcoHMI_Event ecoHMI_event) {
    mClientSettings.getTransmittingTerm().setEcoHMIEvent(ecoHMI_event);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_ECO_HMI_EVENT);
  }

  @Override
  public void onTankLevelPrimaryUpdate(TankLevelPrimary tankLevelPrimary) {
    mClientSettings.getTransmittingTerm().setTankLevelPrimary(tankLevelPrimary);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_TANK_LEVEL_PRIMARY);
  }

  @Override
  public void onAcceleratorPositionUpdate(AcceleratorPosition acceleratorPosition) {
    mClientSettings.getTransmittingTerm().setAcceleratorPosition(acceleratorPosition);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_ACCELERATOR_POSITION);
  }

  @Override
  public void onOilLevelUpdate(OilLevel oilLevel) {
    mClientSettings.getTransmittingTerm().setOilLevel(oilLevel);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_OIL_LEVEL);
  }

  @Override
  public void onUnitPressureUpdate(UnitPressure unitPressure) {
    mClientSettings.getTransmittingTerm().setUnitPressure(unitPressure);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_UNIT_PRESSURE);
  }

  @Override
  public void onEcoHMI_ScoreUpdate(EcoHMI_Score ecoHMI_score) {
    mClientSettings.getTransmittingTerm().setEcoHMIScore(ecoHMI_score);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_ECO_HMI_SCORE);
  }

  /**
   * Vehicle information is relayed, but onCar_vehicleStateUpdate drops its object. The term gets
   * the information type from this class but never the vehicle state.
   */
  @Override
  public void onCar_vehicleInformationUpdate(Car_vehicleInformation car_vehicleInformation) {
    mClientSettings.getTransmittingTerm().setCarVehicleInformation(car_vehicleInformation);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_CAR_VEHICLE_INFORMATION);
  }

  @Override
  public void onSystem_DayNightUpdate(System_DayNight system_dayNight) {
    mClientSettings.getTransmittingTerm().setSystemDayNight(system_dayNight);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SYSTEM_DAY_NIGHT);
  }

  @Override
  public void onAccIsActiveUpdate(AccIsActive accIsActive) {
    mClientSettings.getTransmittingTerm().setAccIsActive(accIsActive);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_ACC_IS_ACTIVE);
  }

  @Override
  public void onRadio_AMStationsUpdate(Radio_AMStations radio_amStations) {
    mClientSettings.getTransmittingTerm().setRadioAmStations(radio_amStations);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RADIO_AM_STATIONS);
  }

  @Override
  public void onTankLevelSecondaryUpdate(TankLevelSecondary tankLevelSecondary) {
    mClientSettings.getTransmittingTerm().setTankLevelSecondary(tankLevelSecondary);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_TANK_LEVEL_SECONDARY);
  }

  @Override
  public void onMedia_PlayerStateUpdate(Media_PlayerState media_playerState) {
    mClientSettings.getTransmittingTerm().setMediaPlayerState(media_playerState);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_MEDIA_PLAYER_STATE);
  }

  @Override
  public void onNav_AltitudeUpdate(Nav_Altitude nav_altitude) {
    mClientSettings.getTransmittingTerm().setNavAltitude(nav_altitude);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_NAV_ALTITUDE);
  }

  @Override
  public void onClutchUpdate(Clutch clutch) {
    mClientSettings.getTransmittingTerm().setClutch(clutch);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_CLUTCH);
  }

  @Override
  public void onMediaBrowser_PathCurrentTrackUpdate(MediaBrowser_PathCurrentTrack mediaBrowser_pathCurrentTrack) {
    mClientSettings.getTransmittingTerm().setMediaBrowserPathCurrentTrack(mediaBrowser_pathCurrentTrack);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_MEDIA_BROWSER_PATH_CURRENT_TRACK);
  }

  @Override
  public void onLongTermConsumptionPrimaryUpdate(LongTermConsumptionPrimary longTermConsumptionPrimary) {
    mClientSettings.getTransmittingTerm().setLongTermConsumptionPrimary(longTermConsumptionPrimary);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_LONG_TERM_CONSUMPTION_PRIMARY);
  }

  @Override
  public void onUnitTimeFormatUpdate(UnitTimeFormat unitTimeFormat) {
    mClientSettings.getTransmittingTerm().setUnitTimeFormat(unitTimeFormat);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_UNIT_TIME_FORMAT);
  }

  @Override
  public void onOilTemperatureUpdate(OilTemperature oilTemperature) {
    mClientSettings.getTransmittingTerm().setOilTemperature(oilTemperature);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_OIL_TEMPERATURE);
  }

  @Override
  public void onCurrentTorqueUpdate(CurrentTorque currentTorque) {
    mClientSettings.getTransmittingTerm().setCurrentTorque(currentTorque);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_CURRENT_TORQUE);
  }

  /**
   * Lateral acceleration, longitudinal acceleration and yaw rate each fire their own signal. No
   * combined motion value is built here.
   */
  @Override
  public void onLateralAccelerationUpdate(LateralAcceleration lateralAcceleration) {
    mClientSettings.getTransmittingTerm().setLateralAcceleration(lateralAcceleration);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_LATERAL_ACCELERATION);
  }

  @Override
  public void onConsumptionLongTermGeneralUpdate(ConsumptionLongTermGeneral consumptionLongTermGeneral) {
    mClientSettings.getTransmittingTerm().setConsumptionLongTermGeneral(consumptionLongTermGeneral);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_CONSUMPTION_LONG_TERM_GENERAL);
  }

  @Override
  public void onDriverIsBrakingUpdate(DriverIsBraking driverIsBraking) {
    mClientSettings.getTransmittingTerm().setDriverIsBraking(driverIsBraking);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_DRIVER_IS_BRAKING);
  }

  @Override
  public void onAbsChargingAirPressureUpdate(AbsChargingAirPressure absChargingAirPressure) {
    mClientSettings.getTransmittingTerm().setAbsChargingAirPressure(absChargingAirPressure);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_ABS_CHARGING_AIR_PRESSURE);
  }

  @Override
  public void onAcceleratorKickDownUpdate(AcceleratorKickDown acceleratorKickDown) {
    mClientSettings.getTransmittingTerm().setAcceleratorKickDown(acceleratorKickDown);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_ACCELERATOR_KICK_DOWN);
  }

  @Override
  public void onRadio_FMPresetsUpdate(Radio_FMPresets radio_fmPresets) {
    mClientSettings.getTransmittingTerm().setRadioFmPresets(radio_fmPresets);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RADIO_FM_PRESETS);
  }

  @Override
  public void onSystem_LanguageUpdate(System_Language system_language) {
    mClientSettings.getTransmittingTerm().setSystemLanguage(system_language);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SYSTEM_LANGUAGE);
  }

  @Override
  public void onShortTermConsumptionPrimaryUpdate(ShortTermConsumptionPrimary shortTermConsumptionPrimary) {
    mClientSettings.getTransmittingTerm().setShortTermConsumptionPrimary(shortTermConsumptionPrimary);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_SHORT_TERM_CONSUMPTION_PRIMARY);
  }

  @Override
  public void onNav_GuidanceRemainingUpdate(Nav_GuidanceRemaining nav_guidanceRemaining) {
    mClientSettings.getTransmittingTerm().setNavGuidanceRemaining(nav_guidanceRemaining);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_NAV_GUIDANCE_REMAINING);
  }

  /**
   * The DAB service component, ensembles and services each go through their own setter and
   * constant, so a listener building a DAB view must handle all three signals.
   */
  @Override
  public void onRadio_DABServiceComponentUpdate(Radio_DABServiceComponent radio_dabServiceComponent) {
    mClientSettings.getTransmittingTerm().setRadioDabServiceComponent(radio_dabServiceComponent);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RADIO_DAB_SERVICE_COMPONENT);
  }

  @Override
  public void onRadio_DABEnsemblesUpdate(Radio_DABEnsembles radio_dabEnsembles) {
    mClientSettings.getTransmittingTerm().setRadioDabEnsembles(radio_dabEnsembles);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RADIO_DAB_ENSEMBLES);
  }

  @Override
  public void onRadio_DABServicesUpdate(Radio_DABServices radio_dabServices) {
    mClientSettings.getTransmittingTerm().setRadioDabServices(radio_dabServices);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_RADIO_DAB_SERVICES);
  }

  /**
   * Not stored or signalled, so nothing in the term reflects the outcome of a token request. The
   * same holds for the release and touch results below.
   */
  @Override
  public void onExAc_GetTokenResult(Integer pArg0, Boolean pArg1, int pArg2) {
  }

  @Override
  public void onExAc_ReleaseTokenResult(Boolean pArg0, int pArg1) {
  }

  @Override
  public void onExAc_TouchTokenResult(int pArg0) {
  }

  /**
   * Image bytes and their enumerations are discarded without being read, so images from the client
   * never reach the term through this class.
   */
  @Override
  public void onGetImageByLocatorResult(byte[] pArg0, GetImageByLocatorResultEnumeration pArg1, GetImageByLocatorMimeTypeEnumeration pArg2,
      int pArg3) {
  }

  /**
   * A data error is not logged, stored or signalled, unlike the connection-level error callbacks,
   * so it leaves no trace in the term or with the listeners.
   */
  @Override
  public void onDataError(Exception e) {
  }

  @Override
  public void onGetImageInformationByLocatorResult(Integer pArg0, Integer pArg1, Integer pArg2, Double pArg3,
      GetImageInformationByLocatorMimeTypeEnumeration pArg4, GetImageInformationByLocatorResultEnumeration pArg5, int pArg6) {
  }

  @Override
  public void onMediaBrowser_ChangeFolderResult(int pArg0) {
  }

  @Override
  public void onMediaBrowser_FollowModeOffResult(int pArg0) {
  }

  @Override
  public void onMediaBrowser_FollowModeOnResult(int pArg0) {
  }

  /**
   * List results are not relayed. Browser state reaches the term only through the list state,
   * path, follow mode and current track updates.
   */
  @Override
  public void onMediaBrowser_GetListResult(Integer pArg0, Integer pArg1, List<MediaBrowser_Entry> pArg2, int pArg3) {
  }

  @Override
  public void onMediaBrowser_PlayResult(int pArg0) {
  }

  @Override
  public void onMediaBrowser_SetSourceResult(int pArg0) {
  }

  /**
   * Playback command results are ignored. Here, listeners learn of playback changes only from
   * update callbacks such as onMedia_PlayerStateUpdate and onMedia_TrackUpdate.
   */
  @Override
  public void onMedia_NextTrackResult(int pArg0) {
  }

  @Override
  public void onMedia_PauseResult(int pArg0) {
  }

  @Override
  public void onMedia_PlayResult(int pArg0) {
  }

  @Override
  public void onMedia_PreviousTrackResult(int pArg0) {
  }

  @Override
  public void onMedia_SetPlayModeResult(int pArg0) {
  }

  @Override
  public void onMedia_SetTrackTimeResult(int pArg0) {
  }

  @Override
  public void onMedia_SwitchSourceResult(int pArg0) {
  }

  /**
   * Resolved address fields are discarded, as are those of the last-destination result below.
   * Navigation data in the term comes only from the Nav_ updates and the start-guidance result.
   */
  @Override
  public void onNav_ResolveAddressResult(Double pArg0, Double pArg1, Double pArg2, String pArg3, String pArg4, String pArg5, String pArg6,
      String pArg7, String pArg8, String pArg9, int pArg10) {
  }

  @Override
  public void onNav_ResolveLastDestinationResult(Double pArg0, Double pArg1, Double pArg2, String pArg3, String pArg4, String pArg5,
      String pArg6, String pArg7, String pArg8, String pArg9, int pArg10) {
  }

  /**
   * The only command result that is relayed. The result enumeration is stored and
   * SUBSCRIBE_NAV_START_GUIDANCE fires, but pResponseId is dropped, so a listener cannot tell
   * which request the stored result answers.
   */
  @Override
  public void onNav_StartGuidanceResult(Nav_StartGuidanceResultEnumeration pResult, int pResponseId) {
    mClientSettings.getTransmittingTerm().setNavStartGuidanceResult(pResult);
    mClientSettings.executeMirrorListener(TransmittingTerm.MirrorTrunk.SUBSCRIBE_NAV_START_GUIDANCE);
  }

  /**
   * Unlike starting guidance, stopping is not relayed. Here, a change in guidance shows only
   * through onNav_GuidanceStateUpdate.
   */
  @Override
  public void onNav_StopGuidanceResult(int pArg0) {
  }

  /**
   * Radio command results from here down to the tune-station result are ignored. Tuner, station
   * and preset changes reach the term only through the Radio_ update callbacks.
   */
  @Override
  public void onRadio_ActivateBandResult(int pArg0) {
  }

  @Override
  public void onRadio_FrequencyDecreaseResult(int pArg0) {
  }

  @Override
  public void onRadio_FrequencyIncreaseResult(int pArg0) {
  }

  @Override
  public void onRadio_PresetDeleteResult(int pArg0) {
  }

  @Override
  public void onRadio_PresetStoreResult(int pArg0) {
  }

  @Override
  public void onRadio_SeekBackwardResult(int pArg0) {
  }

  @Override
  public void onRadio_SeekForwardResult(int pArg0) {
  }

  @Override
  public void onRadio_StationNextResult(int pArg0) {
  }

  @Override
  public void onRadio_StationPreviousResult(int pArg0) {
  }

  /**
   * Unlike the other Radio_ updates, radio text is neither stored nor signalled, so this class
   * never puts it into the term.
   */
  @Override
  public void onRadio_TextUpdate(Radio_Text radio_text) {
  }

  @Override
  public void onRadio_TuneFrequencyResult(int pArg0) {
  }

  @Override
  public void onRadio_TuneStationResult(int pArg0) {
  }

  /**
   * Sound command results are ignored. Volume and balance reach the term only through
   * onSound_VolumeUpdate and onSound_BalanceFaderUpdate and their setup variants.
   */
  @Override
  public void onSound_DecreaseVolumeResult(int pArg0) {
  }

  @Override
  public void onSound_IncreaseVolumeResult(int pArg0) {
  }

  @Override
  public void onSound_MuteResult(int pArg0) {
  }

  @Override
  public void onSound_SetBalanceFaderResult(int pArg0) {
  }

  @Override
  public void onSound_UnmuteResult(int pArg0) {
  }

  /**
   * The vehicle state object is dropped, so listeners get vehicle information but no vehicle state
   * from this class.
   */
  @Override
  public void onCar_vehicleStateUpdate(Car_vehicleState car_vehicleState) {
  }

  /**
   * The GPX import result, its text and its id are discarded.
   */
  @Override
  public void onNav_GpxImportResult(Nav_GpxImportResultEnumeration pArg0, String pArg1, int pArg2) {
  }

  /**
   * The audio activation result is ignored, and no signal tells listeners whether activation
   * succeeded.
   */
  @Override
  public void onSPI_ActivateAudioResult(int pArg0) {
  }

  /**
   * The connected device update is dropped, so the term never receives the connected device from
   * this class.
   */
  @Override
  public void onSPI_ConnectedDeviceUpdate(SPI_ConnectedDevice sPI_ConnectedDevice) {
  }

  /**
   * The active source update is not relayed. Media source information comes only from
   * onMedia_AvailableSourcesUpdate.
   */
  @Override
  public void onSystem_activeSourceUpdate(System_activeSource system_activeSource) {
  }

  /**
   * Undoes connect's registrations, using the remembered flag to decide whether the SAI listener
   * was added. An IllegalStateException from removing the connection listener is caught and
   * ignored, so shutdown() still reaches mSaiClient.shutdown(). The SAI listener removal has no
   * such guard, so an exception there ends shutdown() before the client is shut down.
   */
  private void removeListener() {
    if (mSaiListener) {
      mSaiClient.removeSAIListener(this);
    }
    try {
      mSaiClient.removeConnectionListener(this);
    } catch (IllegalStateException e) {
    }
  }

}
