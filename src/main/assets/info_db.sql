-- Reference ("info") database, run once by InfoDBHelper.onCreate.
-- One statement per line; each statement ends with ';' at the end of its line.

-- Display names, one column per language (CustomElements.getLang gives the column).
CREATE TABLE names (_id INTEGER PRIMARY KEY, ru TEXT, en TEXT);
-- Liability names first, in the order the liabilities below use them (debt name, then payment name).
INSERT INTO names (_id, ru, en) VALUES (1, 'Налоги', 'Taxes');
INSERT INTO names (_id, ru, en) VALUES (2, 'Ипотека', 'Home mortgage');
INSERT INTO names (_id, ru, en) VALUES (3, 'Оплата ипотеки', 'Mortgage payment');
INSERT INTO names (_id, ru, en) VALUES (4, 'Кредит на образование', 'School loans');
INSERT INTO names (_id, ru, en) VALUES (5, 'Оплата кредита на образование', 'School loan payment');
INSERT INTO names (_id, ru, en) VALUES (6, 'Кредит на автомобиль', 'Car loans');
INSERT INTO names (_id, ru, en) VALUES (7, 'Оплата кредита на автомобиль', 'Car loan payment');
INSERT INTO names (_id, ru, en) VALUES (8, 'Кредитные карты', 'Credit cards');
INSERT INTO names (_id, ru, en) VALUES (9, 'Оплата кредитных карт', 'Credit card payment');
INSERT INTO names (_id, ru, en) VALUES (10, 'Другие расходы', 'Other expenses');
INSERT INTO names (_id, ru, en) VALUES (11, 'Кредит банка', 'Bank loan');
INSERT INTO names (_id, ru, en) VALUES (12, 'Оплата кредита банка', 'Bank loan payment');
INSERT INTO names (_id, ru, en) VALUES (13, 'Расходы на детей', 'Child expenses');
-- Asset types.
INSERT INTO names (_id, ru, en) VALUES (14, 'Акции', 'Stocks');
INSERT INTO names (_id, ru, en) VALUES (15, 'Недвижимость', 'Real estate');
INSERT INTO names (_id, ru, en) VALUES (16, 'Бизнес', 'Business');
INSERT INTO names (_id, ru, en) VALUES (17, 'Сетевые компании', 'Network companies');
INSERT INTO names (_id, ru, en) VALUES (18, 'Опцион Call', 'Call option');
INSERT INTO names (_id, ru, en) VALUES (19, 'Опцион Put', 'Put option');
INSERT INTO names (_id, ru, en) VALUES (20, 'Короткие продажи', 'Short sales');
INSERT INTO names (_id, ru, en) VALUES (21, 'Депозит', 'Deposit');
-- Parameters of asset types and actions.
INSERT INTO names (_id, ru, en) VALUES (22, 'Актив', 'Asset');
INSERT INTO names (_id, ru, en) VALUES (23, 'Наименование', 'Name');
INSERT INTO names (_id, ru, en) VALUES (24, 'Количество', 'Quantity');
INSERT INTO names (_id, ru, en) VALUES (25, 'Цена', 'Price');
INSERT INTO names (_id, ru, en) VALUES (26, 'Пассивный доход', 'Passive income');
INSERT INTO names (_id, ru, en) VALUES (27, 'Ходы', 'Moves');
INSERT INTO names (_id, ru, en) VALUES (28, 'Тип', 'Type');
INSERT INTO names (_id, ru, en) VALUES (29, 'Цена сегодня', 'Price today');
INSERT INTO names (_id, ru, en) VALUES (30, 'Сумма', 'Total');
-- Table headers.
INSERT INTO names (_id, ru, en) VALUES (31, 'Пассивы', 'Liabilities');
INSERT INTO names (_id, ru, en) VALUES (32, 'Активы', 'Assets');
-- Actions.
INSERT INTO names (_id, ru, en) VALUES (33, 'Купить актив', 'Buy asset');
INSERT INTO names (_id, ru, en) VALUES (34, 'Продать актив', 'Sell asset');
INSERT INTO names (_id, ru, en) VALUES (35, 'Продать часть актива', 'Sell part of asset');
INSERT INTO names (_id, ru, en) VALUES (36, 'Изменить актив', 'Modify asset');
INSERT INTO names (_id, ru, en) VALUES (37, 'Удалить актив', 'Delete asset');
INSERT INTO names (_id, ru, en) VALUES (38, 'Уменьшить пассив', 'Decrease liability');
INSERT INTO names (_id, ru, en) VALUES (39, 'Дополнительный расход', 'Extra expense');
INSERT INTO names (_id, ru, en) VALUES (40, 'Взять кредит', 'Take bank loan');
INSERT INTO names (_id, ru, en) VALUES (41, 'Рождение ребёнка', 'Child born');
INSERT INTO names (_id, ru, en) VALUES (42, 'Новый пассив', 'New liability');
INSERT INTO names (_id, ru, en) VALUES (43, 'Доход', 'Income');
INSERT INTO names (_id, ru, en) VALUES (44, 'Расход', 'Expense');
INSERT INTO names (_id, ru, en) VALUES (45, 'Получить зарплату', 'Get paid');
INSERT INTO names (_id, ru, en) VALUES (46, 'Оплатить расходы', 'Pay expenses');
INSERT INTO names (_id, ru, en) VALUES (47, 'Наличные вручную', 'Cash set by hand');

-- Asset catalogues: catalogue_id groups the entries, asset_type.catalogue_id picks one (-1: none).
CREATE TABLE assets (_id INTEGER PRIMARY KEY, catalogue_id INTEGER, name TEXT);
INSERT INTO assets (_id, catalogue_id, name) VALUES (1, 1, 'AAA');
INSERT INTO assets (_id, catalogue_id, name) VALUES (2, 1, 'BBX');
INSERT INTO assets (_id, catalogue_id, name) VALUES (3, 1, 'CCY');
INSERT INTO assets (_id, catalogue_id, name) VALUES (4, 1, 'DDZ');
INSERT INTO assets (_id, catalogue_id, name) VALUES (5, 1, 'EEV');
INSERT INTO assets (_id, catalogue_id, name) VALUES (6, 1, 'FFW');

-- Asset types.
CREATE TABLE asset_type (_id INTEGER PRIMARY KEY, names_id INTEGER, catalogue_id INTEGER);
INSERT INTO asset_type (_id, names_id, catalogue_id) VALUES (1, 14, 1);
INSERT INTO asset_type (_id, names_id, catalogue_id) VALUES (2, 15, -1);
INSERT INTO asset_type (_id, names_id, catalogue_id) VALUES (3, 16, -1);
INSERT INTO asset_type (_id, names_id, catalogue_id) VALUES (4, 17, -1);
INSERT INTO asset_type (_id, names_id, catalogue_id) VALUES (5, 18, 1);
INSERT INTO asset_type (_id, names_id, catalogue_id) VALUES (6, 19, 1);
INSERT INTO asset_type (_id, names_id, catalogue_id) VALUES (7, 20, 1);
INSERT INTO asset_type (_id, names_id, catalogue_id) VALUES (8, 21, -1);

-- Parameter list of each asset type, position counted from 0 (the field index in params).
CREATE TABLE asset_type_params (asset_type_id INTEGER, position INTEGER, names_id INTEGER);
-- Stocks: Asset, Quantity, Price.
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (1, 0, 22);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (1, 1, 24);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (1, 2, 25);
-- Real estate: Name, Quantity, Price, Passive income.
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (2, 0, 23);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (2, 1, 24);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (2, 2, 25);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (2, 3, 26);
-- Business: Name, Quantity, Price, Passive income.
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (3, 0, 23);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (3, 1, 24);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (3, 2, 25);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (3, 3, 26);
-- Network companies: Name, Type, Quantity, Price, Passive income.
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (4, 0, 23);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (4, 1, 28);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (4, 2, 24);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (4, 3, 25);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (4, 4, 26);
-- Call option: Asset, Quantity, Price.
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (5, 0, 22);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (5, 1, 24);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (5, 2, 25);
-- Put option: Asset, Quantity, Price.
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (6, 0, 22);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (6, 1, 24);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (6, 2, 25);
-- Short sales: Asset, Quantity, Price.
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (7, 0, 22);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (7, 1, 24);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (7, 2, 25);
-- Deposit: Name, Quantity, Price, Passive income, Moves.
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (8, 0, 23);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (8, 1, 24);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (8, 2, 25);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (8, 3, 26);
INSERT INTO asset_type_params (asset_type_id, position, names_id) VALUES (8, 4, 27);

-- Actions (ids as the transactions table stores them).
CREATE TABLE action_types (_id INTEGER PRIMARY KEY, names_id INTEGER);
INSERT INTO action_types (_id, names_id) VALUES (10, 33);
INSERT INTO action_types (_id, names_id) VALUES (20, 34);
INSERT INTO action_types (_id, names_id) VALUES (21, 35);
INSERT INTO action_types (_id, names_id) VALUES (30, 36);
INSERT INTO action_types (_id, names_id) VALUES (40, 38);
INSERT INTO action_types (_id, names_id) VALUES (41, 39);
INSERT INTO action_types (_id, names_id) VALUES (42, 40);
INSERT INTO action_types (_id, names_id) VALUES (43, 41);
INSERT INTO action_types (_id, names_id) VALUES (44, 42);
INSERT INTO action_types (_id, names_id) VALUES (50, 43);
INSERT INTO action_types (_id, names_id) VALUES (51, 44);
INSERT INTO action_types (_id, names_id) VALUES (52, 45);
INSERT INTO action_types (_id, names_id) VALUES (53, 46);
INSERT INTO action_types (_id, names_id) VALUES (55, 47);
INSERT INTO action_types (_id, names_id) VALUES (90, 37);

-- Parameter list of each action, position counted from 0; param_id is the names._id of the parameter.
CREATE TABLE action_params (action_id INTEGER, position INTEGER, param_id INTEGER);
-- Sell asset: Price today.
INSERT INTO action_params (action_id, position, param_id) VALUES (20, 0, 29);
-- Sell part of asset: Quantity, Price today.
INSERT INTO action_params (action_id, position, param_id) VALUES (21, 0, 24);
INSERT INTO action_params (action_id, position, param_id) VALUES (21, 1, 29);

-- Liabilities: debt name and payment name (-1 where there is none). Row order is the order of
-- expense_params and liability_params in a profession.
CREATE TABLE liabilities (_id INTEGER PRIMARY KEY, names_id INTEGER, payment_names_id INTEGER);
INSERT INTO liabilities (_id, names_id, payment_names_id) VALUES (1, -1, 1);
INSERT INTO liabilities (_id, names_id, payment_names_id) VALUES (2, 2, 3);
INSERT INTO liabilities (_id, names_id, payment_names_id) VALUES (3, 4, 5);
INSERT INTO liabilities (_id, names_id, payment_names_id) VALUES (4, 6, 7);
INSERT INTO liabilities (_id, names_id, payment_names_id) VALUES (5, 8, 9);
INSERT INTO liabilities (_id, names_id, payment_names_id) VALUES (6, -1, 10);
INSERT INTO liabilities (_id, names_id, payment_names_id) VALUES (7, 11, 12);
INSERT INTO liabilities (_id, names_id, payment_names_id) VALUES (8, -1, 13);

-- Which liabilities an action applies to.
CREATE TABLE link_liability_action (liability_id INTEGER, action_type_id INTEGER);
INSERT INTO link_liability_action (liability_id, action_type_id) VALUES (2, 40);
INSERT INTO link_liability_action (liability_id, action_type_id) VALUES (3, 40);
INSERT INTO link_liability_action (liability_id, action_type_id) VALUES (4, 40);
INSERT INTO link_liability_action (liability_id, action_type_id) VALUES (5, 40);
INSERT INTO link_liability_action (liability_id, action_type_id) VALUES (7, 40);
