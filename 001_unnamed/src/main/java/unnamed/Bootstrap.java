package unnamed;

import com.alvavia.ac.backend.AirServerLauncher;

import java.io.File;
import java.io.InputStream;

public class Bootstrap {

    public static void init() {
        TimeUtil.instance = TimeUtil.init();

        HardwareItem.initTypeRegistry();

        Device2.initDefaults();
        AbstractSessionAction.initialize();

        ClassIdRegistry.register(Device2.class, 21);
        ClassIdRegistry.register(AllResourcesFolder.class, 23);
        ClassIdRegistry.register(DeviceGroupsFolder.class, 25);
        ClassIdRegistry.register(ServerDevice.class, 26);
        ClassIdRegistry.register(FirmwareFolder.class, 27);
        ClassIdRegistry.register(DeviceClassesFolder.class, 28);
        ClassIdRegistry.register(AttributesFolder.class, 29);
        ClassIdRegistry.register(TasksFolder.class, 30);
        ClassIdRegistry.register(UsersFolder.class, 31);
        ClassIdRegistry.register(FieldValues.class, 32);
        ClassIdRegistry.register(NetInterface.class, 33);
        ClassIdRegistry.register(VisibleMac.class, 34);
        ClassIdRegistry.register(FieldValues.class, 35);
        ClassIdRegistry.register(StatisticsChunk.class, 36);
        ClassIdRegistry.register(CompoundNode.class, 37);
        ClassIdRegistry.register(EventData.class, 38);
        ClassIdRegistry.register(ValueAttribute.class, 39);
        ClassIdRegistry.register(MonitoredField.class, 40);
        ClassIdRegistry.register(TaggedField.class, 41);
        ClassIdRegistry.register(ItemGroup.class, 42);
        ClassIdRegistry.register(NodeSnapshot.class, 43);
        ClassIdRegistry.register(StatsSegment.class, 44);
        ClassIdRegistry.register(ChartSetsGroup.class, 45);
        ClassIdRegistry.register(ChartedFieldSet.class, 46);
        ClassIdRegistry.register(ChartedFieldRef.class, 47);
        ClassIdRegistry.register(FirmwareUpdateTask.class, 48);
        ClassIdRegistry.register(FirmwareDeviceTask.class, 49);
        ClassIdRegistry.register(Firmware.class, 50);
        ClassIdRegistry.register(ReportingSetup.class, 51);
        ClassIdRegistry.register(RebootTask.class, 52);
        ClassIdRegistry.register(TaskItem.class, 53);
        ClassIdRegistry.register(ConfigureTask.class, 54);
        ClassIdRegistry.register(DeviceConfig.class, 55);
        ClassIdRegistry.register(OtherResourcesFolder.class, 56);
        ClassIdRegistry.register(ServerSettings.class, 57);
        ClassIdRegistry.register(AddManualDeviceTask.class, 58);
        ClassIdRegistry.register(DiscoveryTask.class, 59);
        ClassIdRegistry.register(PingTask.class, 60);
        ClassIdRegistry.register(PingItem.class, 61);
        ClassIdRegistry.register(CustomFolder.class, 62);
        ClassIdRegistry.register(DevicesGroup.class, 63);
        ClassIdRegistry.register(ScheduledFolder.class, 64);
        ClassIdRegistry.register(RunningFolder.class, 65);
        ClassIdRegistry.register(FinishedFolder.class, 66);
        ClassIdRegistry.register(TaskTemplatesFolder.class, 67);
        ClassIdRegistry.register(User.class, 68);
        ClassIdRegistry.register(AndCondition.class, 69);
        ClassIdRegistry.register(OrCondition.class, 70);
        ClassIdRegistry.register(ProxyCondition.class, 71);
        ClassIdRegistry.register(PropertyPathField.class, 72);
        ClassIdRegistry.register(FieldCondition.class, 73);
        ClassIdRegistry.register(Message3.class, 74);
        ClassIdRegistry.register(ChainFilter.class, 75);
        ClassIdRegistry.register(RulesFolder.class, 76);
        ClassIdRegistry.register(Rule.class, 77);
        ClassIdRegistry.register(AlertsFolder.class, 78);
        ClassIdRegistry.register(Alert.class, 79);
        ClassIdRegistry.register(EditorView.class, 80);
        ClassIdRegistry.register(CheckedAlertsFolder.class, 81);
        ClassIdRegistry.register(PropView.class, 83);
        ClassIdRegistry.register(SortableColumn.class, 84);
        ClassIdRegistry.register(SectionView.class, 85);
        ClassIdRegistry.register(PrefixSuffixPropView.class, 86);
        ClassIdRegistry.register(StartMonitoringTask.class, 87);
        ClassIdRegistry.register(StopMonitoringTask.class, 88);
        ClassIdRegistry.register(SortInfo.class, 89);
        ClassIdRegistry.register(ViewTypePropView.class, 90);
        ClassIdRegistry.register(AggregateItem.class, 91);
        ClassIdRegistry.register(DeviceEntry.class, 92);
        ClassIdRegistry.register(UserProfile.class, 93);
        ClassIdRegistry.register(SettingsRecord.class, 94);
        ClassIdRegistry.register(StoredRecord.class, 95);
        ClassIdRegistry.register(NodeSelectionMessage.class, 96);
        ClassIdRegistry.register(EmailNotification.class, 97);
        ClassIdRegistry.register(AutomationFolder.class, 98);
        ClassIdRegistry.register(ItemListRecord.class, 99);
        ClassIdRegistry.register(Setting.class, 100);
        ClassIdRegistry.register(ChannelFilter.class, 101);
        ClassIdRegistry.register(TimeRangeFilter.class, 102);
        ClassIdRegistry.register(SequencedTask.class, 103);
        ClassIdRegistry.register(PingTask.class, 104);
        ClassIdRegistry.register(PingItem.class, 105);
        ClassIdRegistry.register(SpeedTest.class, 106);
        ClassIdRegistry.register(TrafficStats.class, 107);
        ClassIdRegistry.register(TrafficSample.class, 108);
        ClassIdRegistry.register(DeviceListState.class, 109);
        ClassIdRegistry.register(PingResultBatch.class, 110);
        ClassIdRegistry.register(PingResult.class, 111);
        ClassIdRegistry.register(SampleStats.class, 112);
        ClassIdRegistry.register(TrafficLimits.class, 113);
        ClassIdRegistry.register(IntervalCycler.class, 114);
        ClassIdRegistry.register(SimulationSetup.class, 115);
        ClassIdRegistry.register(SpanPropView.class, 117);
        ClassIdRegistry.register(DeviceTagsFolder.class, 118);
        ClassIdRegistry.register(Backup.class, 119);
        ClassIdRegistry.register(EventsSegment.class, 120);
        ClassIdRegistry.register(MonitoredFieldState.class, 121);
        ClassIdRegistry.register(RestoreConfigSetup.class, 122);
        ClassIdRegistry.register(BackupEntry.class, 123);
        ClassIdRegistry.register(BackupSchedule.class, 124);
        ClassIdRegistry.register(StatusChangeEvent.class, 125);
        ClassIdRegistry.register(ConfigureEvent.class, 126);
        ClassIdRegistry.register(RebootEvent.class, 127);
        ClassIdRegistry.register(UserRolesFolder.class, 128);
        ClassIdRegistry.register(PersistedEntry.class, 129);
        ClassIdRegistry.register(KeyFile.class, 130);
        ClassIdRegistry.register(ChannelOption.class, 131);
        ClassIdRegistry.register(ConfigGroup.class, 133);
        ClassIdRegistry.register(DeviceTask.class, 134);
        ClassIdRegistry.register(IntHolder.class, 135);
        ClassIdRegistry.register(ConfigGroup2.class, 136);
        ClassIdRegistry.register(RolesFolder.class, 137);
        ClassIdRegistry.register(ChangeSet.class, 138);
        ClassIdRegistry.register(ConfigEntry.class, 139);
        ClassIdRegistry.register(EntrySnapshot.class, 140);
        ClassIdRegistry.register(HostEntry.class, 141);
        ClassIdRegistry.register(LayoutSnapshot.class, 142);
        ClassIdRegistry.register(LayoutEntry.class, 143);
        ClassIdRegistry.register(HandshakeData.class, 144);
        ClassIdRegistry.register(LoginRecord.class, 145);
        ClassIdRegistry.register(DeviceSettings.class, 146);
        ClassIdRegistry.register(UserStore.class, 147);
        ClassIdRegistry.register(CredentialsSource.class, 148);
        ClassIdRegistry.register(IgnoredDevicesGroup.class, 149);
        ClassIdRegistry.register(RemovedDevicesGroup.class, 150);
        ClassIdRegistry.register(NotPlacedDevicesFolder.class, 151);
        ClassIdRegistry.register(Device3.class, 153);
        ClassIdRegistry.register(IntAttribute.class, 154);
        ClassIdRegistry.register(StringFlagAttribute.class, 155);
        ClassIdRegistry.register(DeviceAttribute.class, 156);
        ClassIdRegistry.register(FlagAttribute.class, 157);
        ClassIdRegistry.register(DelegatingIntField.class, 158);
        ClassIdRegistry.register(ShortAttribute.class, 159);
        ClassIdRegistry.register(FlaggedAttribute.class, 160);
        ClassIdRegistry.register(OptionalShortAttribute.class, 161);
        ClassIdRegistry.register(OptionalIntAttribute.class, 162);
        ClassIdRegistry.register(ServerIpUpdateTask.class, 163);
        ClassIdRegistry.register(FirmwareUpdateEvent.class, 164);
        ClassIdRegistry.register(DataRecord.class, 165);
        ClassIdRegistry.register(TransitionItem.class, 166);
        ClassIdRegistry.register(ViewPoint.class, 167);
        ClassIdRegistry.register(DiagramTrackingPathsGroup.class, 168);
        ClassIdRegistry.register(MapTrackingPathsFolder.class, 169);
        ClassIdRegistry.register(OptionalByteAttribute.class, 170);
        ClassIdRegistry.register(DeviceGroupFolder.class, 171);
        ClassIdRegistry.register(ByteAttribute.class, 172);
        ClassIdRegistry.register(BitFieldAttribute.class, 173);
        ClassIdRegistry.register(UploadConfigTask.class, 174);
        ClassIdRegistry.register(Point.class, 175);
        ClassIdRegistry.register(OffsetByteAttribute.class, 176);
        ClassIdRegistry.register(SyslogEvent.class, 177);
        ClassIdRegistry.register(StatsRecord.class, 178);
        ClassIdRegistry.register(SettingsHolder.class, 179);
        ClassIdRegistry.register(ObjectSetAction.class, 180);
        ClassIdRegistry.register(Utils.class, 182);
        ClassIdRegistry.register(DeviceEvent.class, 183);
        ClassIdRegistry.register(IntValueHolder.class, 184);
        ClassIdRegistry.register(ReconnectTask.class, 185);
        ClassIdRegistry.register(RegDomainInfoStore.class, 186);
        ClassIdRegistry.register(BinaryBlobStore.class, 187);
        ClassIdRegistry.register(StateSnapshot.class, 188);
        ClassIdRegistry.register(IndexedNameAttribute.class, 189);
        ClassIdRegistry.register(HeartbeatSender.class, 190);
        ClassIdRegistry.register(ReadOnlyIntAttribute.class, 191);
        ClassIdRegistry.register(PlainIntAttribute.class, 192);
        ClassIdRegistry.register(LinkSpeedAttribute.class, 193);
        ClassIdRegistry.register(StringAttribute.class, 194);
        ClassIdRegistry.register(DeviceGroupFilter.class, 195);
        ClassIdRegistry.register(LargeLongAttribute.class, 196);
        ClassIdRegistry.register(ProfileEntry.class, 197);
        ClassIdRegistry.register(LongAttribute.class, 198);
        ClassIdRegistry.register(DeviceStateAttribute.class, 199);
        ClassIdRegistry.register(DuplexModeAttribute.class, 200);
        ClassIdRegistry.register(MimoRateAttribute.class, 201);
        ClassIdRegistry.register(OffsetIntAttribute.class, 202);
        ClassIdRegistry.register(RoleAttribute.class, 203);
        ClassIdRegistry.register(FloatAttribute.class, 204);
    }

    public static void loadBuildVersion(File installDrecory) {
        try {
            String version;
            InputStream fin = Bootstrap.class.getClassLoader().getResourceAsStream("ac_build_version");
            if (fin == null) {
                LogHolder.serverLog.warn("WARNING:: version file ac_build_version not present in the package");
                return;
            }
            byte[] buf = new byte[1024];
            int len = fin.read(buf);
            String str = new String(buf, 0, len);
            // the version is the text after '='
            int sepIndex = str.indexOf(61);
            version = str.substring(sepIndex + 1).trim();
            AirServerLauncher.serverVersion = version;
        }
        catch (Throwable t) {
            t.printStackTrace();
            LogHolder.serverLog.debug("error while reading AC version file: " + t);
        }
    }
}
