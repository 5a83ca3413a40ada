// Stand-in for the car data client library's SAIListenerAdapter, outside code not available here.
package de.tellero.sai.client;

import de.tellero.sai.*;

import java.util.List;

/** An SAIListener that ignores every callback. */
public class SAIListenerAdapter implements SAIListener {
    @Override public void onNav_CurrentPositionUpdate(Nav_CurrentPosition nav_currentPosition) {}
    @Override public void onMediaBrowser_ListStateUpdate(MediaBrowser_ListState mediaBrowser_listState) {}
    @Override public void onCoolantTemperatureUpdate(CoolantTemperature coolantTemperature) {}
    @Override public void onSound_VolumeSetupUpdate(Sound_VolumeSetup sound_volumeSetup) {}
    @Override public void onLongTermConsumptionSecondaryUpdate(LongTermConsumptionSecondary longTermConsumptionSecondary) {}
    @Override public void onVehicleDateUpdate(VehicleDate vehicleDate) {}
    @Override public void onFuelWarningPrimaryTankUpdate(FuelWarningPrimaryTank fuelWarningPrimaryTank) {}
    @Override public void onBrakePressureUpdate(BrakePressure brakePressure) {}
    @Override public void onCycleConsumptionPrimaryUpdate(CycleConsumptionPrimary cycleConsumptionPrimary) {}
    @Override public void onRecuperationLevelUpdate(RecuperationLevel recuperationLevel) {}
    @Override public void onRadio_AMPresetsUpdate(Radio_AMPresets radio_amPresets) {}
    @Override public void onRadio_AvailableBandsUpdate(Radio_AvailableBands radio_availableBands) {}
    @Override public void onGearboxOilTemperatureUpdate(GearboxOilTemperature gearboxOilTemperature) {}
    @Override public void onRadio_TAUpdate(Radio_TA radio_ta) {}
    @Override public void onContext_StatesUpdate(Context_States context_states) {}
    @Override public void onNav_GuidanceDestinationUpdate(Nav_GuidanceDestination nav_guidanceDestination) {}
    @Override public void onPowermeterUpdate(Powermeter powermeter) {}
    @Override public void onNav_GeoPositionUpdate(Nav_GeoPosition nav_geoPosition) {}
    @Override public void onEngineSpeedUpdate(EngineSpeed engineSpeed) {}
    @Override public void onYawRateUpdate(YawRate yawRate) {}
    @Override public void onRadio_FMStationsUpdate(Radio_FMStations radio_fmStations) {}
    @Override public void onMedia_PlayModeUpdate(Media_PlayMode media_playMode) {}
    @Override public void onNav_HeadingUpdate(Nav_Heading nav_heading) {}
    @Override public void onSystem_RestrictionModeUpdate(System_RestrictionMode system_restrictionMode) {}
    @Override public void onCurrentGearUpdate(CurrentGear currentGear) {}
    @Override public void onFuelLevelStateUpdate(FuelLevelState fuelLevelState) {}
    @Override public void onCurrentConsumptionSecondaryUpdate(CurrentConsumptionSecondary currentConsumptionSecondary) {}
    @Override public void onRecommendedGearUpdate(RecommendedGear recommendedGear) {}
    @Override public void onRadio_TunerUpdate(Radio_Tuner radio_tuner) {}
    @Override public void onSystem_HMISkinUpdate(System_HMISkin system_hmiSkin) {}
    @Override public void onMediaBrowser_FollowModeUpdate(MediaBrowser_FollowMode mediaBrowser_followMode) {}
    @Override public void onRadio_FrequencyRangesUpdate(Radio_FrequencyRanges radio_frequencyRanges) {}
    @Override public void onTotalDistanceUpdate(TotalDistance totalDistance) {}
    @Override public void onMedia_AvailableSourcesUpdate(Media_AvailableSources media_availableSources) {}
    @Override public void onMaxChargingAirPressureUpdate(MaxChargingAirPressure maxChargingAirPressure) {}
    @Override public void onCurrentConsumptionPrimaryUpdate(CurrentConsumptionPrimary currentConsumptionPrimary) {}
    @Override public void onCycleConsumptionSecondaryUpdate(CycleConsumptionSecondary cycleConsumptionSecondary) {}
    @Override public void onSystem_ProximityRecognitionUpdate(System_ProximityRecognition system_proximityRecognition) {}
    @Override public void onShortTermConsumptionSecondaryUpdate(ShortTermConsumptionSecondary shortTermConsumptionSecondary) {}
    @Override public void onVehicleTimeUpdate(VehicleTime vehicleTime) {}
    @Override public void onRadio_DABPresetsUpdate(Radio_DABPresets radio_dabPresets) {}
    @Override public void onLongitudinalAccelerationUpdate(LongitudinalAcceleration longitudinalAcceleration) {}
    @Override public void onUnitDateFormatUpdate(UnitDateFormat unitDateFormat) {}
    @Override public void onSound_BalanceFaderUpdate(Sound_BalanceFader sound_balanceFader) {}
    @Override public void onNav_LastDestinationsUpdate(Nav_LastDestinations nav_lastDestinations) {}
    @Override public void onVehicleSpeedUpdate(VehicleSpeed vehicleSpeed) {}
    @Override public void onMedia_TrackUpdate(Media_Track media_track) {}
    @Override public void onSeatHeater_zone1Update(SeatHeater_zone1 seatHeater_zone1) {}
    @Override public void onSeatHeater_zone2Update(SeatHeater_zone2 seatHeater_zone2) {}
    @Override public void onVehicleIdenticationNumberUpdate(VehicleIdenticationNumber vehicleIdenticationNumber) {}
    @Override public void onSystem_UnitDistanceUpdate(System_UnitDistance system_unitDistance) {}
    @Override public void onGearTransmissionModeUpdate(GearTransmissionMode gearTransmissionMode) {}
    @Override public void onExAc_ResourcesUpdate(ExAc_Resources exAc_resources) {}
    @Override public void onRelChargingAirPressureUpdate(RelChargingAirPressure relChargingAirPressure) {}
    @Override public void onSound_VolumeUpdate(Sound_Volume sound_volume) {}
    @Override public void onCoastingIsActiveUpdate(CoastingIsActive coastingIsActive) {}
    @Override public void onMaxOutputPowerUpdate(MaxOutputPower maxOutputPower) {}
    @Override public void onEngineTypesUpdate(EngineTypes engineTypes) {}
    @Override public void onCurrentOutputPowerUpdate(CurrentOutputPower currentOutputPower) {}
    @Override public void onUnitTemperatureUpdate(UnitTemperature unitTemperature) {}
    @Override public void onSound_BalanceFaderSetupUpdate(Sound_BalanceFaderSetup sound_balanceFaderSetup) {}
    @Override public void onWheelAngleUpdate(WheelAngle wheelAngle) {}
    @Override public void onConsumptionShortTermGeneralUpdate(ConsumptionShortTermGeneral consumptionShortTermGeneral) {}
    @Override public void onOutsideTemperatureUpdate(OutsideTemperature outsideTemperature) {}
    @Override public void onMediaBrowser_PathUpdate(MediaBrowser_Path mediaBrowser_path) {}
    @Override public void onNav_GuidanceStateUpdate(Nav_GuidanceState nav_guidanceState) {}
    @Override public void onFuelWarningSecondaryTankUpdate(FuelWarningSecondaryTank fuelWarningSecondaryTank) {}
    @Override public void onBlinkingStateUpdate(BlinkingState blinkingState) {}
    @Override public void onDisplayNightDesignUpdate(DisplayNightDesign displayNightDesign) {}
    @Override public void onEcoHMI_EventUpdate(EcoHMI_Event ecoHMI_event) {}
    @Override public void onTankLevelPrimaryUpdate(TankLevelPrimary tankLevelPrimary) {}
    @Override public void onAcceleratorPositionUpdate(AcceleratorPosition acceleratorPosition) {}
    @Override public void onOilLevelUpdate(OilLevel oilLevel) {}
    @Override public void onUnitPressureUpdate(UnitPressure unitPressure) {}
    @Override public void onEcoHMI_ScoreUpdate(EcoHMI_Score ecoHMI_score) {}
    @Override public void onCar_vehicleInformationUpdate(Car_vehicleInformation car_vehicleInformation) {}
    @Override public void onSystem_DayNightUpdate(System_DayNight system_dayNight) {}
    @Override public void onAccIsActiveUpdate(AccIsActive accIsActive) {}
    @Override public void onRadio_AMStationsUpdate(Radio_AMStations radio_amStations) {}
    @Override public void onTankLevelSecondaryUpdate(TankLevelSecondary tankLevelSecondary) {}
    @Override public void onMedia_PlayerStateUpdate(Media_PlayerState media_playerState) {}
    @Override public void onNav_AltitudeUpdate(Nav_Altitude nav_altitude) {}
    @Override public void onClutchUpdate(Clutch clutch) {}
    @Override public void onMediaBrowser_PathCurrentTrackUpdate(MediaBrowser_PathCurrentTrack mediaBrowser_pathCurrentTrack) {}
    @Override public void onLongTermConsumptionPrimaryUpdate(LongTermConsumptionPrimary longTermConsumptionPrimary) {}
    @Override public void onUnitTimeFormatUpdate(UnitTimeFormat unitTimeFormat) {}
    @Override public void onOilTemperatureUpdate(OilTemperature oilTemperature) {}
    @Override public void onCurrentTorqueUpdate(CurrentTorque currentTorque) {}
    @Override public void onLateralAccelerationUpdate(LateralAcceleration lateralAcceleration) {}
    @Override public void onConsumptionLongTermGeneralUpdate(ConsumptionLongTermGeneral consumptionLongTermGeneral) {}
    @Override public void onDriverIsBrakingUpdate(DriverIsBraking driverIsBraking) {}
    @Override public void onAbsChargingAirPressureUpdate(AbsChargingAirPressure absChargingAirPressure) {}
    @Override public void onAcceleratorKickDownUpdate(AcceleratorKickDown acceleratorKickDown) {}
    @Override public void onRadio_FMPresetsUpdate(Radio_FMPresets radio_fmPresets) {}
    @Override public void onSystem_LanguageUpdate(System_Language system_language) {}
    @Override public void onShortTermConsumptionPrimaryUpdate(ShortTermConsumptionPrimary shortTermConsumptionPrimary) {}
    @Override public void onNav_GuidanceRemainingUpdate(Nav_GuidanceRemaining nav_guidanceRemaining) {}
    @Override public void onRadio_DABServiceComponentUpdate(Radio_DABServiceComponent radio_dabServiceComponent) {}
    @Override public void onRadio_DABEnsemblesUpdate(Radio_DABEnsembles radio_dabEnsembles) {}
    @Override public void onRadio_DABServicesUpdate(Radio_DABServices radio_dabServices) {}
    @Override public void onExAc_GetTokenResult(Integer pArg0, Boolean pArg1, int pArg2) {}
    @Override public void onExAc_ReleaseTokenResult(Boolean pArg0, int pArg1) {}
    @Override public void onExAc_TouchTokenResult(int pArg0) {}
    @Override public void onGetImageByLocatorResult(byte[] pArg0, GetImageByLocatorResultEnumeration pArg1, GetImageByLocatorMimeTypeEnumeration pArg2, int pArg3) {}
    @Override public void onDataError(Exception e) {}
    @Override public void onGetImageInformationByLocatorResult(Integer pArg0, Integer pArg1, Integer pArg2, Double pArg3, GetImageInformationByLocatorMimeTypeEnumeration pArg4, GetImageInformationByLocatorResultEnumeration pArg5, int pArg6) {}
    @Override public void onMediaBrowser_ChangeFolderResult(int pArg0) {}
    @Override public void onMediaBrowser_FollowModeOffResult(int pArg0) {}
    @Override public void onMediaBrowser_FollowModeOnResult(int pArg0) {}
    @Override public void onMediaBrowser_GetListResult(Integer pArg0, Integer pArg1, List<MediaBrowser_Entry> pArg2, int pArg3) {}
    @Override public void onMediaBrowser_PlayResult(int pArg0) {}
    @Override public void onMediaBrowser_SetSourceResult(int pArg0) {}
    @Override public void onMedia_NextTrackResult(int pArg0) {}
    @Override public void onMedia_PauseResult(int pArg0) {}
    @Override public void onMedia_PlayResult(int pArg0) {}
    @Override public void onMedia_PreviousTrackResult(int pArg0) {}
    @Override public void onMedia_SetPlayModeResult(int pArg0) {}
    @Override public void onMedia_SetTrackTimeResult(int pArg0) {}
    @Override public void onMedia_SwitchSourceResult(int pArg0) {}
    @Override public void onNav_ResolveAddressResult(Double pArg0, Double pArg1, Double pArg2, String pArg3, String pArg4, String pArg5, String pArg6, String pArg7, String pArg8, String pArg9, int pArg10) {}
    @Override public void onNav_ResolveLastDestinationResult(Double pArg0, Double pArg1, Double pArg2, String pArg3, String pArg4, String pArg5, String pArg6, String pArg7, String pArg8, String pArg9, int pArg10) {}
    @Override public void onNav_StartGuidanceResult(Nav_StartGuidanceResultEnumeration pResult, int pResponseId) {}
    @Override public void onNav_StopGuidanceResult(int pArg0) {}
    @Override public void onRadio_ActivateBandResult(int pArg0) {}
    @Override public void onRadio_FrequencyDecreaseResult(int pArg0) {}
    @Override public void onRadio_FrequencyIncreaseResult(int pArg0) {}
    @Override public void onRadio_PresetDeleteResult(int pArg0) {}
    @Override public void onRadio_PresetStoreResult(int pArg0) {}
    @Override public void onRadio_SeekBackwardResult(int pArg0) {}
    @Override public void onRadio_SeekForwardResult(int pArg0) {}
    @Override public void onRadio_StationNextResult(int pArg0) {}
    @Override public void onRadio_StationPreviousResult(int pArg0) {}
    @Override public void onRadio_TextUpdate(Radio_Text radio_text) {}
    @Override public void onRadio_TuneFrequencyResult(int pArg0) {}
    @Override public void onRadio_TuneStationResult(int pArg0) {}
    @Override public void onSound_DecreaseVolumeResult(int pArg0) {}
    @Override public void onSound_IncreaseVolumeResult(int pArg0) {}
    @Override public void onSound_MuteResult(int pArg0) {}
    @Override public void onSound_SetBalanceFaderResult(int pArg0) {}
    @Override public void onSound_UnmuteResult(int pArg0) {}
    @Override public void onCar_vehicleStateUpdate(Car_vehicleState car_vehicleState) {}
    @Override public void onNav_GpxImportResult(Nav_GpxImportResultEnumeration pArg0, String pArg1, int pArg2) {}
    @Override public void onSPI_ActivateAudioResult(int pArg0) {}
    @Override public void onSPI_ConnectedDeviceUpdate(SPI_ConnectedDevice sPI_ConnectedDevice) {}
    @Override public void onSystem_activeSourceUpdate(System_activeSource system_activeSource) {}
}
