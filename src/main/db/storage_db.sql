-- The bundled database: every table and column that the app reads or writes, the rows that no
-- feed writes (cities, stadiums with their coordinates, the order of match stages) and the fixtures
-- as the fixtures feed writes them, which a fresh start lists before any feed. The build turns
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

-- The stadium info feed fills the texts; until then the profile shows them empty.
INSERT INTO stadium (_id, City_id, Title, Summary, FullText, Latitude, Longitude) VALUES
  (1, 169, 'Northland Events Centre', '', '', -35.7369, 174.3215),
  (2, 46, 'Eden Park', '', '', -36.8750, 174.7447),
  (3, 46, 'North Harbour Stadium', '', '', -36.7275, 174.7003),
  (4, 59, 'Waikato Stadium', '', '', -37.7806, 175.2690),
  (5, 28, 'Rotorua International Stadium', '', '', -38.1544, 176.2397),
  (6, 170, 'Stadium Taranaki', '', '', -39.0722, 174.0578),
  (7, 76, 'McLean Park', '', '', -39.5033, 176.9122),
  (8, 49, 'Arena Manawatu', '', '', -40.3628, 175.6203),
  (9, 31, 'Wellington Regional Stadium', '', '', -41.2730, 174.7858),
  (10, 1575, 'Trafalgar Park', '', '', -41.2694, 173.2889),
  (11, 56, 'Otago Stadium', '', '', -45.8690, 170.5244),
  (12, 30, 'Rugby Park', '', '', -46.3997, 168.3560);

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

-- The fixtures feed (stubs/feeds/gzip/data/fixturesresults.json) as DaFixture writes it: a live
-- match keeps no status or scores.
INSERT INTO "match" (_id, Stadium_id, City_id, Attendance, ManOfTheMatch_id, KickOffDate, KickOffDateNZ, StatusId, Stage, MatchGroup, MatchNumber, Team1_id, Team1DisplayName, Team1ShortDisplayName, Team1Score, Team1KickingScore, Team2_id, Team2DisplayName, Team2ShortDisplayName, Team2Score, Team2KickingScore) VALUES
  (1, 1, 169, 20250, 0, '2011-09-09 03:00:00', '2011-09-09 15:00:00', 1, 1, 'A', 1, 37, 'New Zealand', 'NZL', 17, 0, 42, 'France', 'FRA', 8, 0),
  (2, 2, 46, 20500, 0, '2011-09-09 08:30:00', '2011-09-09 20:30:00', 1, 1, 'A', 2, 37, 'New Zealand', 'NZL', 24, 0, 47, 'Tonga', 'TGA', 13, 0),
  (3, 3, 46, 20750, 0, '2011-09-10 03:00:00', '2011-09-10 15:00:00', 1, 1, 'A', 3, 37, 'New Zealand', 'NZL', 31, 0, 50, 'Canada', 'CAN', 18, 0),
  (4, 4, 59, 21000, 0, '2011-09-10 08:30:00', '2011-09-10 20:30:00', 1, 1, 'A', 4, 37, 'New Zealand', 'NZL', 38, 0, 49, 'Japan', 'JPN', 23, 0),
  (5, 5, 28, 21250, 0, '2011-09-11 03:00:00', '2011-09-11 15:00:00', 1, 1, 'A', 5, 42, 'France', 'FRA', 15, 0, 47, 'Tonga', 'TGA', 3, 0),
  (6, 6, 170, 21500, 0, '2011-09-11 08:30:00', '2011-09-11 20:30:00', 1, 1, 'A', 6, 42, 'France', 'FRA', 22, 0, 50, 'Canada', 'CAN', 8, 0),
  (7, 7, 76, 21750, 0, '2011-09-12 03:00:00', '2011-09-12 15:00:00', 1, 1, 'A', 7, 42, 'France', 'FRA', 29, 0, 49, 'Japan', 'JPN', 13, 0),
  (8, 8, 49, 22000, 0, '2011-09-12 08:30:00', '2011-09-12 20:30:00', 1, 1, 'A', 8, 47, 'Tonga', 'TGA', 36, 0, 50, 'Canada', 'CAN', 18, 0),
  (9, 9, 31, 22250, 0, '2011-09-13 03:00:00', '2011-09-13 15:00:00', 1, 1, 'A', 9, 47, 'Tonga', 'TGA', 13, 0, 49, 'Japan', 'JPN', 23, 0),
  (10, 10, 1575, 22500, 0, '2011-09-13 08:30:00', '2011-09-13 20:30:00', 1, 1, 'A', 10, 50, 'Canada', 'CAN', 20, 0, 49, 'Japan', 'JPN', 3, 0),
  (11, 11, 56, 22750, 0, '2011-09-14 03:00:00', '2011-09-14 15:00:00', 1, 1, 'B', 11, 34, 'England', 'ENG', 27, 0, 40, 'Argentina', 'ARG', 8, 0),
  (12, 12, 30, 23000, 0, '2011-09-14 08:30:00', '2011-09-14 20:30:00', 1, 1, 'B', 12, 34, 'England', 'ENG', 34, 0, 35, 'Scotland', 'SCO', 13, 0),
  (13, 1, 169, 23250, 0, '2011-09-15 03:00:00', '2011-09-15 15:00:00', 1, 1, 'B', 13, 34, 'England', 'ENG', 11, 0, 720, 'Georgia', 'GEO', 18, 0),
  (14, 2, 46, 23500, 0, '2011-09-15 08:30:00', '2011-09-15 20:30:00', 1, 1, 'B', 14, 34, 'England', 'ENG', 18, 0, 52, 'Romania', 'ROM', 23, 0),
  (15, 3, 46, 23750, 0, '2011-09-16 03:00:00', '2011-09-16 15:00:00', 1, 1, 'B', 15, 40, 'Argentina', 'ARG', 25, 0, 35, 'Scotland', 'SCO', 3, 0),
  (16, 4, 59, 24000, 0, '2011-09-16 08:30:00', '2011-09-16 20:30:00', 1, 1, 'B', 16, 40, 'Argentina', 'ARG', 32, 0, 720, 'Georgia', 'GEO', 8, 0),
  (17, 5, 28, 24250, 0, '2011-09-17 03:00:00', '2011-09-17 15:00:00', 1, 1, 'B', 17, 40, 'Argentina', 'ARG', 39, 0, 52, 'Romania', 'ROM', 13, 0),
  (18, 6, 170, 24500, 0, '2011-09-17 08:30:00', '2011-09-17 20:30:00', 1, 1, 'B', 18, 35, 'Scotland', 'SCO', 16, 0, 720, 'Georgia', 'GEO', 18, 0),
  (19, 7, 76, 24750, 0, '2011-09-18 03:00:00', '2011-09-18 15:00:00', 1, 1, 'B', 19, 35, 'Scotland', 'SCO', 23, 0, 52, 'Romania', 'ROM', 23, 0),
  (20, 8, 49, 25000, 0, '2011-09-18 08:30:00', '2011-09-18 20:30:00', 1, 1, 'B', 20, 720, 'Georgia', 'GEO', 30, 0, 52, 'Romania', 'ROM', 3, 0),
  (21, 9, 31, 25250, 0, '2011-09-19 03:00:00', '2011-09-19 15:00:00', 1, 1, 'C', 21, 38, 'Australia', 'AUS', 37, 0, 36, 'Ireland', 'IRE', 8, 0),
  (22, 10, 1575, 25500, 0, '2011-09-19 08:30:00', '2011-09-19 20:30:00', 1, 1, 'C', 22, 38, 'Australia', 'AUS', 14, 0, 41, 'Italy', 'ITA', 13, 0),
  (23, 11, 56, 25750, 0, '2011-09-20 03:00:00', '2011-09-20 15:00:00', 1, 1, 'C', 23, 38, 'Australia', 'AUS', 21, 0, 756, 'Russia', 'RUS', 18, 0),
  (24, 12, 30, 26000, 0, '2011-09-20 08:30:00', '2011-09-20 20:30:00', 1, 1, 'C', 24, 38, 'Australia', 'AUS', 28, 0, 51, 'USA', 'USA', 23, 0),
  (25, 1, 169, 26250, 0, '2011-09-21 03:00:00', '2011-09-21 15:00:00', 1, 1, 'C', 25, 36, 'Ireland', 'IRE', 35, 0, 41, 'Italy', 'ITA', 3, 0),
  (26, 2, 46, 26500, 0, '2011-09-21 08:30:00', '2011-09-21 20:30:00', 1, 1, 'C', 26, 36, 'Ireland', 'IRE', 12, 0, 756, 'Russia', 'RUS', 8, 0),
  (27, 3, 46, 26750, 0, '2011-09-22 03:00:00', '2011-09-22 15:00:00', 1, 1, 'C', 27, 36, 'Ireland', 'IRE', 19, 0, 51, 'USA', 'USA', 13, 0),
  (28, 4, 59, 27000, 0, '2011-09-22 08:30:00', '2011-09-22 20:30:00', 1, 1, 'C', 28, 41, 'Italy', 'ITA', 26, 0, 756, 'Russia', 'RUS', 18, 0),
  (29, 5, 28, 27250, 0, '2011-09-23 03:00:00', '2011-09-23 15:00:00', 1, 1, 'C', 29, 41, 'Italy', 'ITA', 33, 0, 51, 'USA', 'USA', 23, 0),
  (30, 6, 170, 27500, 0, '2011-09-23 08:30:00', '2011-09-23 20:30:00', 1, 1, 'C', 30, 756, 'Russia', 'RUS', 10, 0, 51, 'USA', 'USA', 3, 0),
  (31, 7, 76, 27750, 0, '2011-09-24 03:00:00', '2011-09-24 15:00:00', 1, 1, 'D', 31, 39, 'South Africa', 'RSA', 17, 0, 33, 'Wales', 'WAL', 8, 0),
  (32, 8, 49, 28000, 0, '2011-09-24 08:30:00', '2011-09-24 20:30:00', 1, 1, 'D', 32, 39, 'South Africa', 'RSA', 24, 0, 45, 'Samoa', 'SAM', 13, 0),
  (33, 9, 31, 28250, 0, '2011-09-25 03:00:00', '2011-09-25 15:00:00', 1, 1, 'D', 33, 39, 'South Africa', 'RSA', 31, 0, 46, 'Fiji', 'FJI', 18, 0),
  (34, 10, 1575, 28500, 0, '2011-09-25 08:30:00', '2011-09-25 20:30:00', 1, 1, 'D', 34, 39, 'South Africa', 'RSA', 38, 0, 58, 'Namibia', 'NAM', 23, 0),
  (35, 11, 56, 28750, 0, '2011-09-26 03:00:00', '2011-09-26 15:00:00', NULL, 1, 'D', 35, 33, 'Wales', 'WAL', NULL, NULL, 45, 'Samoa', 'SAM', NULL, NULL),
  (36, 12, 30, 29000, 0, '2011-09-26 08:30:00', '2011-09-26 20:30:00', 4, 1, 'D', 36, 33, 'Wales', 'WAL', 0, 0, 46, 'Fiji', 'FJI', 0, 0),
  (37, 1, 169, 29250, 0, '2011-09-27 03:00:00', '2011-09-27 15:00:00', 4, 1, 'D', 37, 33, 'Wales', 'WAL', 0, 0, 58, 'Namibia', 'NAM', 0, 0),
  (38, 2, 46, 29500, 0, '2011-09-27 08:30:00', '2011-09-27 20:30:00', 4, 1, 'D', 38, 45, 'Samoa', 'SAM', 0, 0, 46, 'Fiji', 'FJI', 0, 0),
  (39, 3, 46, 29750, 0, '2011-09-28 03:00:00', '2011-09-28 15:00:00', 4, 1, 'D', 39, 45, 'Samoa', 'SAM', 0, 0, 58, 'Namibia', 'NAM', 0, 0),
  (40, 4, 59, 30000, 0, '2011-09-28 08:30:00', '2011-09-28 20:30:00', 4, 1, 'D', 40, 46, 'Fiji', 'FJI', 0, 0, 58, 'Namibia', 'NAM', 0, 0),
  (41, 9, 31, 60000, 0, '2011-10-08 07:00:00', '2011-10-08 20:00:00', 4, 2, '', 41, 37, 'New Zealand', 'NZL', 0, 0, 40, 'Argentina', 'ARG', 0, 0),
  (42, 9, 31, 60000, 0, '2011-10-10 07:00:00', '2011-10-10 20:00:00', 4, 2, '', 42, 38, 'Australia', 'AUS', 0, 0, 39, 'South Africa', 'RSA', 0, 0),
  (43, 9, 31, 60000, 0, '2011-10-12 07:00:00', '2011-10-12 20:00:00', 4, 2, '', 43, 33, 'Wales', 'WAL', 0, 0, 36, 'Ireland', 'IRE', 0, 0),
  (44, 9, 31, 60000, 0, '2011-10-14 07:00:00', '2011-10-14 20:00:00', 4, 2, '', 44, 34, 'England', 'ENG', 0, 0, 42, 'France', 'FRA', 0, 0),
  (45, 2, 46, 60000, 0, '2011-10-16 07:00:00', '2011-10-16 20:00:00', 4, 3, '', 45, 33, 'Wales', 'WAL', 0, 0, 42, 'France', 'FRA', 0, 0),
  (46, 2, 46, 60000, 0, '2011-10-18 07:00:00', '2011-10-18 20:00:00', 4, 3, '', 46, 38, 'Australia', 'AUS', 0, 0, 37, 'New Zealand', 'NZL', 0, 0),
  (47, 2, 46, 60000, 0, '2011-10-20 07:00:00', '2011-10-20 20:00:00', 4, 4, '', 47, 33, 'Wales', 'WAL', 0, 0, 38, 'Australia', 'AUS', 0, 0),
  (48, 2, 46, 60000, 0, '2011-10-22 07:00:00', '2011-10-22 20:00:00', 4, 4, '', 48, 42, 'France', 'FRA', 0, 0, 37, 'New Zealand', 'NZL', 0, 0);
