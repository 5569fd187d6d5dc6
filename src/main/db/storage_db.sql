-- The bundled database: every table and column that the app reads or writes, and the rows that no
-- feed writes (cities, stadiums with their coordinates, the order of match stages). The build turns
-- it into storage_db.sqlite and splits that into the assets dbaa and dbab, which StorageController
-- joins again on first start. user_version agrees with DatabaseHelper's VERSION.
PRAGMA user_version = 1;
CREATE TABLE city (_id INTEGER PRIMARY KEY, Name TEXT, Latitude REAL, Longitude REAL, RegionId INTEGER);
CREATE TABLE stadium (_id INTEGER PRIMARY KEY, City_id INTEGER, Title TEXT, Summary TEXT, FullText TEXT, DateTimeUtc TEXT,
  CopyrightImage1 TEXT, Image1Url TEXT, Image1Caption TEXT, Image2Url TEXT, Image2Caption TEXT, Image3Url TEXT, Image3Caption TEXT,
  Image4Url TEXT, Image4Caption TEXT, Image5Url TEXT, Image5Caption TEXT, Image6Url TEXT, Image6Caption TEXT, Image7Url TEXT, Image7Caption TEXT,
  Url TEXT, Latitude REAL, Longitude REAL);
CREATE TABLE team (_id INTEGER PRIMARY KEY, Code TEXT, Name TEXT, KitUrl TEXT, LogoUrl TEXT,
  Appearances TEXT, WorldRanking INTEGER, WebSite TEXT, CoachId INTEGER, CoachName TEXT, CoachDob TEXT, CoachPosition TEXT,
  PoolName TEXT, PoolOrdering INTEGER, PoolPlayed INTEGER, PoolWon INTEGER, PoolDrawn INTEGER, PoolLost INTEGER,
  PoolPointsFor INTEGER, PoolPointsAgainst INTEGER, PoolTriesFor INTEGER, PoolTriesAgainst INTEGER, PoolBonusPoints INTEGER, PoolPoints INTEGER,
  CTStats_MatchesPlayed INTEGER, CTStats_PointsFor INTEGER, CTStats_TriesFor INTEGER, CTStats_ConversionsFor INTEGER, CTStats_TriesAgainst INTEGER, CTStats_ConversionsAgainst INTEGER, CTStats_PenaltiesFor INTEGER, CTStats_DropGoalsFor INTEGER, CTStats_YellowCards INTEGER, CTStats_RedCards INTEGER, CTStats_Errors INTEGER, CTStats_Offloads INTEGER, CTStats_LineBreaks INTEGER, CTStats_TacklesMade INTEGER, CTStats_TacklesMissed INTEGER, CTStats_OwnScrumsWonPercent INTEGER, CTStats_OwnLineOutsWonPercent INTEGER,
  PTStats_MatchesPlayed INTEGER, PTStats_PointsFor INTEGER, PTStats_TriesFor INTEGER, PTStats_ConversionsFor INTEGER, PTStats_TriesAgainst INTEGER, PTStats_ConversionsAgainst INTEGER, PTStats_PenaltiesFor INTEGER, PTStats_DropGoalsFor INTEGER, PTStats_YellowCards INTEGER, PTStats_RedCards INTEGER, PTStats_Errors INTEGER, PTStats_Offloads INTEGER, PTStats_LineBreaks INTEGER, PTStats_TacklesMade INTEGER, PTStats_TacklesMissed INTEGER, PTStats_OwnScrumsWonPercent INTEGER, PTStats_OwnLineOutsWonPercent INTEGER,
  AIStats_MatchesPlayed INTEGER, AIStats_PointsFor INTEGER, AIStats_TriesFor INTEGER, AIStats_ConversionsFor INTEGER, AIStats_TriesAgainst INTEGER, AIStats_ConversionsAgainst INTEGER, AIStats_PenaltiesFor INTEGER, AIStats_DropGoalsFor INTEGER, AIStats_YellowCards INTEGER, AIStats_RedCards INTEGER, AIStats_Errors INTEGER, AIStats_Offloads INTEGER, AIStats_LineBreaks INTEGER, AIStats_TacklesMade INTEGER, AIStats_TacklesMissed INTEGER, AIStats_OwnScrumsWonPercent INTEGER, AIStats_OwnLineOutsWonPercent INTEGER);
CREATE TABLE player (_id INTEGER PRIMARY KEY, Team_id INTEGER, FirstName TEXT, LastName TEXT, Position TEXT, PositionCode TEXT,
  DateOfBirth TEXT, Height TEXT, Weight TEXT, Caps INTEGER, PhotographUrl TEXT, HasLeftTournament INTEGER DEFAULT 0, PlayerOrder INTEGER,
  CTStats_Matches INTEGER, CTStats_Points INTEGER, CTStats_Tries INTEGER, CTStats_Conversions INTEGER, CTStats_Penalties INTEGER, CTStats_DropGoals INTEGER, CTStats_YellowCards INTEGER, CTStats_RedCards INTEGER, CTStats_MinutesPlayed INTEGER,
  PTStats_Matches INTEGER, PTStats_Points INTEGER, PTStats_Tries INTEGER, PTStats_Conversions INTEGER, PTStats_DropGoals INTEGER, PTStats_YellowCards INTEGER, PTStats_RedCards INTEGER,
  AIStats_Matches INTEGER, AIStats_Points INTEGER, AIStats_Tries INTEGER, AIStats_Conversions INTEGER, AIStats_DropGoals INTEGER, AIStats_YellowCards INTEGER, AIStats_RedCards INTEGER);
CREATE TABLE "match" (_id INTEGER PRIMARY KEY, Stadium_id INTEGER, City_id INTEGER, Attendance INTEGER, ManOfTheMatch_id INTEGER,
  KickOffDate TEXT, KickOffDateNZ TEXT, StatusId INTEGER, Stage INTEGER, MatchGroup TEXT, MatchNumber INTEGER,
  Team1_id INTEGER, Team1DisplayName TEXT, Team1ShortDisplayName TEXT, Team1Score INTEGER, Team1KickingScore INTEGER,
  Team2_id INTEGER, Team2DisplayName TEXT, Team2ShortDisplayName TEXT, Team2Score INTEGER, Team2KickingScore INTEGER,
  MatchSeconds REAL, MatchMinutes TEXT, ClockRunning INTEGER, Half INTEGER,
  Team1Sinbinned INTEGER, Team2Sinbinned INTEGER, Team1RedCards INTEGER, Team2RedCards INTEGER,
  VideoId INTEGER, VideoType INTEGER, VideoUrlLow TEXT, VideoUrlHigh TEXT, VideoImage TEXT, VideoTitle TEXT);
CREATE TABLE match_statistic (_id INTEGER PRIMARY KEY AUTOINCREMENT, Match_id INTEGER, Team_id INTEGER, TypeId INTEGER, Value INTEGER, Minutes TEXT);
CREATE TABLE match_stage_order (Stage_id INTEGER PRIMARY KEY, StageOrder INTEGER);
CREATE TABLE Commentary (_id INTEGER PRIMARY KEY, Match_id INTEGER, TypeId INTEGER, MatchMinutes TEXT, MatchSeconds INTEGER, StageId INTEGER,
  SubstitutionId INTEGER, Team_id INTEGER, Player_id INTEGER, EventId INTEGER, Value TEXT, IconResource INTEGER);
CREATE TABLE playermatchdetail (_id INTEGER PRIMARY KEY AUTOINCREMENT, Match_id INTEGER, Player_id INTEGER, Position INTEGER, Jersey INTEGER, Captain INTEGER, Sinbin INTEGER, Card INTEGER);
CREATE TABLE substitution (_id INTEGER PRIMARY KEY AUTOINCREMENT, Match_id INTEGER, Player_id INTEGER, SubType INTEGER, Event TEXT, MatchMinutes TEXT, OtherPlayer_id INTEGER);
CREATE TABLE card (_id INTEGER PRIMARY KEY AUTOINCREMENT, Match_id INTEGER, Player_id INTEGER, MatchMinutes TEXT, CardType INTEGER);
CREATE TABLE official (_id INTEGER PRIMARY KEY, FullName TEXT, CountryName TEXT, CountryCode TEXT);
CREATE TABLE matchofficialdetail (_id INTEGER PRIMARY KEY AUTOINCREMENT, official_id INTEGER, match_id INTEGER, Position TEXT);
CREATE TABLE head2headsummary (_id INTEGER PRIMARY KEY AUTOINCREMENT, Team1_id INTEGER, Team2_id INTEGER, team1_wins INTEGER, team2_wins INTEGER, draws INTEGER);
CREATE TABLE head2headmatch (_id INTEGER PRIMARY KEY AUTOINCREMENT, Team1_id INTEGER, Team2_id INTEGER, Team1Score INTEGER, Team2Score INTEGER, MatchDate TEXT, Stadium TEXT, City TEXT, Country TEXT);
CREATE TABLE newsitem (_id INTEGER PRIMARY KEY, pos INTEGER, Title TEXT, Summary TEXT, PublishedDateTime TEXT, PublishedDateTimeMS INTEGER,
  Copyright TEXT, Caption TEXT, ArticleUrl TEXT, HtmlText TEXT, PhotoUrl TEXT, Team_id INTEGER);
CREATE TABLE video (_id INTEGER PRIMARY KEY, Type INTEGER, Title TEXT, Description TEXT, Copyright TEXT, PubDate TEXT, PubDateMS INTEGER,
  VideoHiUrl TEXT, VideoLoUrl TEXT, VideoWebUrl TEXT, ImageUrl TEXT, Match_id INTEGER);
CREATE TABLE lastupdated (FeedUrl TEXT PRIMARY KEY, IdCount INTEGER, LastUpdateTime TEXT);
CREATE TABLE FeedStatus (FeedName TEXT PRIMARY KEY, LastUpdated TEXT);
CREATE TABLE pointsofinterest (_id INTEGER PRIMARY KEY, City_id INTEGER, TypeId INTEGER, CategoryId INTEGER, Title TEXT,
  ShortDescription TEXT, Description TEXT, Location TEXT, Latitude REAL, Longitude REAL, Url TEXT,
  Image1 TEXT, Image7 TEXT);

-- RegionId orders the stadium list from north to south.
INSERT INTO city (_id, Name, Latitude, Longitude, RegionId) VALUES
  (169, 'Whangarei', -35.7251, 174.3237, 1),
  (46, 'Auckland', -36.8485, 174.7633, 2),
  (59, 'Hamilton', -37.7870, 175.2793, 3),
  (28, 'Rotorua', -38.1368, 176.2497, 4),
  (170, 'New Plymouth', -39.0556, 174.0752, 5),
  (76, 'Napier', -39.4928, 176.9120, 6),
  (49, 'Palmerston North', -40.3523, 175.6082, 7),
  (31, 'Wellington', -41.2865, 174.7762, 8),
  (1575, 'Nelson', -41.2706, 173.2840, 9),
  (47, 'Christchurch', -43.5321, 172.6362, 10),
  (1033, 'Queenstown', -45.0312, 168.6626, 11),
  (56, 'Dunedin', -45.8788, 170.5028, 12),
  (30, 'Invercargill', -46.4132, 168.3538, 13);

INSERT INTO stadium (_id, City_id, Title, Latitude, Longitude) VALUES
  (1, 169, 'Northland Events Centre', -35.7369, 174.3215),
  (2, 46, 'Eden Park', -36.8750, 174.7447),
  (3, 46, 'North Harbour Stadium', -36.7275, 174.7003),
  (4, 59, 'Waikato Stadium', -37.7806, 175.2690),
  (5, 28, 'Rotorua International Stadium', -38.1544, 176.2397),
  (6, 170, 'Stadium Taranaki', -39.0722, 174.0578),
  (7, 76, 'McLean Park', -39.5033, 176.9122),
  (8, 49, 'Arena Manawatu', -40.3628, 175.6203),
  (9, 31, 'Wellington Regional Stadium', -41.2730, 174.7858),
  (10, 1575, 'Trafalgar Park', -41.2694, 173.2889),
  (11, 56, 'Otago Stadium', -45.8690, 170.5244),
  (12, 30, 'Rugby Park', -46.3997, 168.3560);

-- The teams, with their codes and the badge and kit addresses the logos/kits feed gives: the
-- teams grid reads them before any feed has run.
INSERT INTO team (_id, Code, Name, KitUrl, LogoUrl) VALUES
  (33, 'WAL', 'Wales', 'http://syndication.zenbetix.com/img/kit/33', 'http://syndication.zenbetix.com/img/logo/33'),
  (34, 'ENG', 'England', 'http://syndication.zenbetix.com/img/kit/34', 'http://syndication.zenbetix.com/img/logo/34'),
  (35, 'SCO', 'Scotland', 'http://syndication.zenbetix.com/img/kit/35', 'http://syndication.zenbetix.com/img/logo/35'),
  (36, 'IRE', 'Ireland', 'http://syndication.zenbetix.com/img/kit/36', 'http://syndication.zenbetix.com/img/logo/36'),
  (37, 'NZL', 'New Zealand', 'http://syndication.zenbetix.com/img/kit/37', 'http://syndication.zenbetix.com/img/logo/37'),
  (38, 'AUS', 'Australia', 'http://syndication.zenbetix.com/img/kit/38', 'http://syndication.zenbetix.com/img/logo/38'),
  (39, 'RSA', 'South Africa', 'http://syndication.zenbetix.com/img/kit/39', 'http://syndication.zenbetix.com/img/logo/39'),
  (40, 'ARG', 'Argentina', 'http://syndication.zenbetix.com/img/kit/40', 'http://syndication.zenbetix.com/img/logo/40'),
  (41, 'ITA', 'Italy', 'http://syndication.zenbetix.com/img/kit/41', 'http://syndication.zenbetix.com/img/logo/41'),
  (42, 'FRA', 'France', 'http://syndication.zenbetix.com/img/kit/42', 'http://syndication.zenbetix.com/img/logo/42'),
  (45, 'SAM', 'Samoa', 'http://syndication.zenbetix.com/img/kit/45', 'http://syndication.zenbetix.com/img/logo/45'),
  (46, 'FJI', 'Fiji', 'http://syndication.zenbetix.com/img/kit/46', 'http://syndication.zenbetix.com/img/logo/46'),
  (47, 'TGA', 'Tonga', 'http://syndication.zenbetix.com/img/kit/47', 'http://syndication.zenbetix.com/img/logo/47'),
  (49, 'JPN', 'Japan', 'http://syndication.zenbetix.com/img/kit/49', 'http://syndication.zenbetix.com/img/logo/49'),
  (50, 'CAN', 'Canada', 'http://syndication.zenbetix.com/img/kit/50', 'http://syndication.zenbetix.com/img/logo/50'),
  (51, 'USA', 'USA', 'http://syndication.zenbetix.com/img/kit/51', 'http://syndication.zenbetix.com/img/logo/51'),
  (52, 'ROM', 'Romania', 'http://syndication.zenbetix.com/img/kit/52', 'http://syndication.zenbetix.com/img/logo/52'),
  (58, 'NAM', 'Namibia', 'http://syndication.zenbetix.com/img/kit/58', 'http://syndication.zenbetix.com/img/logo/58'),
  (720, 'GEO', 'Georgia', 'http://syndication.zenbetix.com/img/kit/720', 'http://syndication.zenbetix.com/img/logo/720'),
  (756, 'RUS', 'Russia', 'http://syndication.zenbetix.com/img/kit/756', 'http://syndication.zenbetix.com/img/logo/756');

-- Match states as the commentary's stg gives them (MatchBox's status codes), in playing order.
INSERT INTO match_stage_order (Stage_id, StageOrder) VALUES
  (16, 1), (18, 2), (4, 3), (5, 4), (6, 5), (7, 6), (8, 7), (9, 8), (10, 9), (11, 10),
  (12, 11), (17, 12), (13, 13), (15, 14), (2, 15), (3, 16), (14, 17), (19, 18), (1, 19);
